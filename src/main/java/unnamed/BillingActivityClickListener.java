package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.prefs.SettingsActivity;
import com.obmevex.wiiudaily.ui.InAppBillingActivity;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Click listener for the billing activity preference
 */
public final class BillingActivityClickListener implements
		Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	public BillingActivityClickListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// The activity starts before the event is sent, so navigation happens even if sending
		// fails. The label is the current title from SettingsActivity.getSubscriptionTitle.
		final Intent intent = new Intent(activity, InAppBillingActivity.class);
		activity.startActivity(intent);
		//send analytics event about opening the billing activity
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(2131165516), activity.getString(2131165480)}, new HitBuilders.EventBuilder().setCategory(activity.getString(2131165323)).setAction(activity.getString(2131165300)).setLabel(SettingsActivity.getSubscriptionTitle(activity)).setValue(1L));
		return true;
	}
}

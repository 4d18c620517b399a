/*
 * Opens the in-app billing screen from settings and logs the tap to both analytics targets, using
 * the current subscription title from SettingsActivity as the event label.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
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
		final Intent intent = new Intent(activity, InAppBillingActivity.class);
		// The launch comes before the event is built, so an exception while building or sending
		// the event still leaves the billing screen started.
		activity.startActivity(intent);
		//send analytics event about opening the billing activity
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.settings)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_subscription)).setLabel(SettingsActivity.getSubscriptionTitle(activity)).setValue(1L));
		// Returning true tells the preference framework the click was handled.
		return true;
	}
}

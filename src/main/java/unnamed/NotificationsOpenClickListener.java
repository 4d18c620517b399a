/*
 * Opens the notification settings screen and logs an "open screen" event labelled "Notification"
 * to both analytics targets.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.NotificationsActivity;
import com.obmevex.wiiudaily.prefs.SettingsActivity;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Click listener for the notification page activity preference
 */
public final class NotificationsOpenClickListener implements
		Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	public NotificationsOpenClickListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		final Intent intent = new Intent(activity, NotificationsActivity.class);
		// Starting comes first, so the screen opens even if building or sending the event throws.
		activity.startActivity(intent);
		//send open event to google analytics
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.settings)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_openScreen)).setLabel("Notification").setValue(1L));
		// True stops the preference from running its own default click handling.
		return true;
	}
}

/*
 * Logs each change of the notification alert preference to both analytics targets and accepts
 * every change.
 */
package unnamed;

import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.NotificationsActivity;
import com.google.android.gms.analytics.HitBuilders;

public final class NotificationAlertPrefChangeListener implements
		Preference.OnPreferenceChangeListener {

	final NotificationsActivity activity;

	public NotificationAlertPrefChangeListener(NotificationsActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The event value runs opposite to the new setting: a newValue that parses to false gives 1,
	 * and "true" in any letter case gives -1; null becomes the text "null", which parses to false
	 * and gives 1.
	 */
	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		//send change event to google analytics
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.notifications)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_notificationAlert)).setLabel(null).setValue(!(Boolean.parseBoolean(String.valueOf(newValue))) ? 1L : -1L));
		// Returning true lets the preference store the new value.
		return true;
	}

}

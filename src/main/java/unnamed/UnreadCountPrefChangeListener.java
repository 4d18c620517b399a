/*
 * Reports each change of the unread count preference to both analytics targets and accepts every
 * change.
 */
package unnamed;

import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.NotificationsActivity;
import com.google.android.gms.analytics.HitBuilders;

public final class UnreadCountPrefChangeListener implements
		Preference.OnPreferenceChangeListener {

	final NotificationsActivity activity;

	public UnreadCountPrefChangeListener(NotificationsActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The value is 1 when newValue parses to false and -1 when it reads "true" in any case; a null
	 * newValue becomes "null" and counts as false.
	 */
	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		//send change event to google analytics
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.notifications)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_unreadCount)).setLabel(null).setValue(!(Boolean.parseBoolean(String.valueOf(newValue))) ? 1L : -1L));
		// Returning true lets the preference store the new value.
		return true;
	}

}

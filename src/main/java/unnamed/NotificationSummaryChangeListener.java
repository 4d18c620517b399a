/*
 * Maps a newly chosen notification interval key to its display entry, shows that entry as the
 * preference summary, logs it to both analytics targets, and refreshes notifications.
 */
package unnamed;

import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.NotificationsActivity;
import com.google.android.gms.analytics.HitBuilders;

import java.util.Arrays;

public final class NotificationSummaryChangeListener implements
		Preference.OnPreferenceChangeListener {

	final NotificationsActivity activity;

	public NotificationSummaryChangeListener(NotificationsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		//find the index of the new value to get the string representation
		final int index = Arrays.asList(
				activity.getResources().getStringArray(R.array.notification_interval_keys))
				.indexOf(newValue);
		// The two arrays are parallel: the key at index 2 shows entries[2]. A newValue not equal
		// to any key gives index -1, and this lookup then throws ArrayIndexOutOfBoundsException.
		final String newSummary = activity.getResources()
				.getStringArray(R.array.notification_interval_entries)[index];
		//set the summary to the string
		preference.setSummary(newSummary);
		
		//send new summary event to google analytics!
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.notifications)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_notificationSummary)).setLabel(newSummary).setValue(1L));
		
		//reload notifications
		NotificationsActivity.refreshNotifications(activity);
		// The refresh above runs before the preference persists the new value, which happens only
		// after this returns true.
		return true;
	}

}

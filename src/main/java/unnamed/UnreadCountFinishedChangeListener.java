package unnamed;

import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.NotificationsActivity;
import com.obmevex.wiiudaily.ui.widget.SwitchCompatPreference;
import com.google.android.gms.analytics.HitBuilders;

public final class UnreadCountFinishedChangeListener implements
		SwitchCompatPreference.OnPreferenceFinishedChangeListener {

	final NotificationsActivity activity;

	public UnreadCountFinishedChangeListener(
			NotificationsActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Same order as NotificationFinishedChangeListener but writes activity.unreadCountEnabled, which
	 * must be set before updateSummaries and refreshNotifications run. Value is 1 when enabled, -1
	 * when disabled.
	 */
	@Override
	public final void onPreferenceFinishedChange(Preference preference,
			Object newValue) {
		//parse the boolean of the value
		final boolean notificationsEnabled = Boolean.parseBoolean(String.valueOf(newValue));
		//send some amazing google analytics love
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.notifications)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_unreadCountFinished)).setLabel(null).setValue(notificationsEnabled ? 1L : -1L));
		//update the enabled boolean in the class
		activity.unreadCountEnabled = notificationsEnabled;
		//update summaries of all other settings
		activity.updateSummaries();
		//refresh notifications
		NotificationsActivity.refreshNotifications(activity);
	}

}

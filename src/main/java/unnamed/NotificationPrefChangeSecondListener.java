package unnamed;

import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.prefs.NotificationsActivity;
import com.google.android.gms.analytics.HitBuilders;

public final class NotificationPrefChangeSecondListener implements
		Preference.OnPreferenceChangeListener {

	final NotificationsActivity activity;

	public NotificationPrefChangeSecondListener(NotificationsActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Same as NotificationPrefChangeListener apart from the action resource: value is 1 for
	 * anything but "true" (case ignored) and -1 for "true".
	 */
	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		//send change event to google analytics
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(2131165516), activity.getString(2131165479)}, new HitBuilders.EventBuilder().setCategory(activity.getString(2131165323)).setAction(activity.getString(2131165258)).setLabel(null).setValue(!(Boolean.parseBoolean(String.valueOf(newValue))) ? 1L : -1L));
		return true;
	}

}

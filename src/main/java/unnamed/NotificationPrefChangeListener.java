package unnamed;

import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.prefs.NotificationsActivity;
import com.google.android.gms.analytics.HitBuilders;

public final class NotificationPrefChangeListener implements
		Preference.OnPreferenceChangeListener {

	final NotificationsActivity activity;

	public NotificationPrefChangeListener(NotificationsActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Only reports the change. The value is 1 when newValue parses as false and -1 otherwise;
	 * String.valueOf turns null into "null", which parses as false.
	 */
	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		//send change event to google analytics
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(2131165516), activity.getString(2131165479)}, new HitBuilders.EventBuilder().setCategory(activity.getString(2131165323)).setAction(activity.getString(2131165262)).setLabel(null).setValue(!(Boolean.parseBoolean(String.valueOf(newValue))) ? 1L : -1L));
		return true;
	}

}

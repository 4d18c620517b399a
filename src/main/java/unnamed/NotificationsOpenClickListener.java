package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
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
		// Starts NotificationsActivity before reporting. The action resource is the same as in
		// VisualStylesOpenClickListener, so only the "Notification" label tells the two events
		// apart.
		final Intent intent = new Intent(activity, NotificationsActivity.class);
		activity.startActivity(intent);
		//send open event to google analytics
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(2131165516), activity.getString(2131165480)}, new HitBuilders.EventBuilder().setCategory(activity.getString(2131165323)).setAction(activity.getString(2131165274)).setLabel("Notification").setValue(1L));
		return true;
	}
}

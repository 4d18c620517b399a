/*
 * Opens the labs screen from settings and logs the tap to both analytics targets with the label
 * "Labs".
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.LabsActivity;
import com.obmevex.wiiudaily.prefs.SettingsActivity;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Click listener for the labs activity preference
 */
public final class LabsOpenClickListener implements
		Preference.OnPreferenceClickListener {
	final SettingsActivity activity;

	public LabsOpenClickListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		final Intent intent = new Intent(activity, LabsActivity.class);
		// Unlike the other settings openers, this event's string pair comes from the labs
		// resources, while its category still uses the settings action string.
		activity.startActivity(intent);
		//send labs event to google analytics
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_labs), activity.getString(R.string.site_labs)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_openPage)).setLabel("Labs").setValue(1L));
		// True marks the click handled, so the preference runs no default action of its own.
		return true;
	}
}

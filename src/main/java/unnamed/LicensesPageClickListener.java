/*
 * Opens the web view screen on its "open source licenses" entry with the app version attached,
 * then logs the tap to both analytics targets with the label "Licenses".
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.PrefsWebViewActivity;
import com.obmevex.wiiudaily.prefs.SettingsActivity;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Launches the Webview activity for the Licenses page
 */
public final class LicensesPageClickListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;
	final String version;

	public LicensesPageClickListener(SettingsActivity activity, String version) {
		super();
		this.activity = activity;
		this.version = version;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		// Launch Licenses "page" (activity)
		final Intent intent = new Intent(activity, PrefsWebViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This key must match what the web view screen expects; the about listener passes "about"
		// through the same extra.
		intent.putExtra("url", "open source licenses");
		intent.putExtra("version", version);
		// Starting before logging means the screen opens even if building or sending the event
		// fails.
		activity.startActivity(intent);
		//send licenses event to google analytics
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.settings)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_openPage)).setLabel("Licenses").setValue(1L));
		// True consumes the click.
		return true;
	}

}

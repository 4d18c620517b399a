/*
 * Opens the web view screen on its "about" entry when the preference is tapped, with the app
 * version attached, then reports the tap to both analytics targets with the label "About".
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
 * Launches the Webview activity for the About page
 */
public final class AboutPageClickListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;
	/**
	 * Forwarded as the "version" extra of the launched screen.
	 */
	final String version;

	public AboutPageClickListener(SettingsActivity activity, String version) {
		super();
		this.activity = activity;
		this.version = version;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		// Launch About "page" (activity)
		final Intent intent = new Intent(activity, PrefsWebViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The "url" extra carries a page key, not a web address; LicensesPageClickListener opens
		// the same screen with "open source licenses" in this extra.
		intent.putExtra("url", "about");
		intent.putExtra("version", version);
		// The screen is started before the event is built, so a failure while logging still leaves
		// it open.
		activity.startActivity(intent);
		//send about event to google analytics
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.settings)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_openPage)).setLabel("About").setValue(1L));
		// Returning true marks the click as handled.
		return true;
	}

}

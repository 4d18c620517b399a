/*
 * Passes the tap to SettingsActivity.openMarket and then logs a "Say Thanks" event to both
 * analytics targets.
 */
package unnamed;

import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.SettingsActivity;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Click listener for the "Say Thanks" preference
 */
public final class SayThanksClickListener implements Preference.OnPreferenceClickListener {

	/**
	 * Used both as the argument to openMarket and as the source of the event strings.
	 */
	final SettingsActivity activity;

	public SayThanksClickListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		// If openMarket throws, no event is sent, since logging comes after it.
		SettingsActivity.openMarket(activity);
		//send thanks event to google analytics
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.settings)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_sayThanks)).setLabel("Say Thanks").setValue(1L));
		// True marks the click handled.
		return true;
	}
}

/*
 * Shows the chosen entry from the font size entries as the preference summary and logs that entry
 * to both analytics targets.
 */
package unnamed;

import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.VisualActivity;
import com.google.android.gms.analytics.HitBuilders;

public final class VisualStyleChangeListener implements
		Preference.OnPreferenceChangeListener {

	final VisualActivity activity;

	public VisualStyleChangeListener(VisualActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference,
			Object newValue) {
		// newValue must be a decimal integer string; anything else throws NumberFormatException.
		final int currentTheme = Integer.parseInt(String.valueOf(newValue));
		// The parsed number indexes the entries array directly, so "1" shows the second entry; a
		// number outside the array throws ArrayIndexOutOfBoundsException.
		final String newSummary = activity.getResources().getStringArray(R.array.font_size_entries)[currentTheme];
				
		//set the summary to the string
		preference.setSummary(newSummary);
		
		//send event to google analytics
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.visual)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_visualStyle)).setLabel(newSummary).setValue(1L));
		// True lets the new value be saved.
		return true;
	}

}

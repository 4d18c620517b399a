package unnamed;

import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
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
		// newValue must be an integer string that indexes the style array: "2" selects its third
		// entry. A non-number throws NumberFormatException, and an out-of-range number throws
		// ArrayIndexOutOfBoundsException.
		final int currentTheme = Integer.parseInt(String.valueOf(newValue));
		final String newSummary = activity.getResources().getStringArray(2131558400)[currentTheme];
				
		//set the summary to the string
		preference.setSummary(newSummary);
		
		//send event to google analytics
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(2131165516), activity.getString(2131165482)}, new HitBuilders.EventBuilder().setCategory(activity.getString(2131165323)).setAction(activity.getString(2131165282)).setLabel(newSummary).setValue(1L));
		return true;
	}

}

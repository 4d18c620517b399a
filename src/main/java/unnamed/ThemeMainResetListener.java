package unnamed;

import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.VisualActivity;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Only marks the main and search-panel themes; the settings and details flags stay as they are and
 * no restart is scheduled.
 */
public final class ThemeMainResetListener implements Preference.OnPreferenceChangeListener {

	final VisualActivity activity;

	public ThemeMainResetListener(VisualActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// reset feeds only the analytics value; both flags are set true either way. The action
		// resource is shared with NavBarThemeResetRestartListener.
		final boolean reset = Boolean.parseBoolean(String.valueOf(newValue));
		
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.visual)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_themeReset)).setLabel(null).setValue(reset ? 1L : -1L));
		
		
		//reset the theme for the main activity's 'theme' reset value
		BaseActivity.resetMainTheme = true;
		
		//reset the theme for the main activity's 'theme' search reset value
		BaseActivity.resetSearchMainTheme = true;

		return true;
	}

}

package unnamed;

import android.os.Handler;
import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.VisualActivity;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Same flags and 200 ms delayed restart as ThemeResetRestartListener, but it reports with
 * ThemeMainResetListener's action resource and restarts through NavBarActivityRestartRunnable.
 */
public final class NavBarThemeResetRestartListener implements
		Preference.OnPreferenceChangeListener {

	final VisualActivity activity;

	public NavBarThemeResetRestartListener(VisualActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// reset only picks the analytics value, 1 or -1; all four flags are set true regardless.
		final boolean reset = Boolean.parseBoolean(String.valueOf(newValue));
		
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.visual)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_themeReset)).setLabel(null).setValue(reset ? 1L : -1L));
		
		
		//reset the theme for the settings activity
		BaseActivity.resetSettingsTheme = true;
		
		//reset the theme for the details activity
		BaseActivity.resetDetailsTheme = true;
		
		//reset the theme for the main activity
		BaseActivity.resetMainTheme = true;
		
		//reset the theme for the main activity (search panel)
		BaseActivity.resetSearchMainTheme = true;
		
		//restart the activity, without animation
		new Handler().postDelayed(new NavBarActivityRestartRunnable(this), 200);

		return true;
	}

}

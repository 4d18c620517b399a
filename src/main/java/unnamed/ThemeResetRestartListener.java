package unnamed;

import android.os.Handler;
import android.preference.Preference;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.VisualActivity;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Marks every themed screen for a theme reset, then restarts this activity 200 ms later, after
 * this method has returned true.
 */
public final class ThemeResetRestartListener implements Preference.OnPreferenceChangeListener {

	final VisualActivity activity;

	public ThemeResetRestartListener(VisualActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		// reset only picks the analytics value, 1 or -1; the four flags below are set true
		// whatever the new value is.
		final boolean reset = Boolean.parseBoolean(String.valueOf(newValue));
		
		((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), activity.getString(R.string.visual)}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_themeRestart)).setLabel(null).setValue(reset ? 1L : -1L));
		
		
		//reset the theme for the settings activity
		BaseActivity.resetSettingsTheme = true;
		
		//reset the theme for the details activity
		BaseActivity.resetDetailsTheme = true;
		
		//reset the theme for the main activity
		BaseActivity.resetMainTheme = true;
		
		//reset the theme for the main activity (search panel)
		BaseActivity.resetSearchMainTheme = true;
		
		//restart the activity, without animation
		new Handler().postDelayed(new ActivityRestartRunnable(this), 200);

		return true;
	}

}

/*
 * Builds the visual styles screen from R.xml.preferences_visual and attaches change listeners to
 * the font size, dark theme, cards and nav bar theme items. The nav bar item is disabled while
 * dark theme is on and removed when UIUtils.isL() is false. The font size is recorded on opening.
 * When the user leaves through up or back, the stored value is compared with it, and any change
 * sets BaseActivity.resetMainTheme and resetDetailsTheme.
 */
package com.obmevex.wiiudaily.prefs;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.util.UIUtils;

import unnamed.ThemeMainResetListener;
import unnamed.NavBarThemeResetRestartListener;
import unnamed.ThemeResetRestartListener;
import unnamed.VisualStyleChangeListener;

/**
 * Visual Preferences
 */
public class VisualActivity extends BasePreferenceActivity {
	
	private static final String TAG = VisualActivity.class.getSimpleName();

	/**
	 * Font size index read at creation, compared on exit to decide whether other screens must
	 * rebuild their themes.
	 */
	private int initialFontSize;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTitle("Visual Styles");
		super.onCreate(savedInstanceState);
		if(getActionBar() != null) getActionBar().setDisplayHomeAsUpEnabled(true);
		addPreferencesFromResource(R.xml.preferences_visual);
		getListView().setPadding(0, 0, 0, 0);
	
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The stored value must be a numeric string, otherwise parseInt throws.
		initialFontSize = Integer.parseInt(prefs.getString(PrefKeys.FONT_SIZE, "2"));
		String fontSizeValue = prefs.getString(PrefKeys.FONT_SIZE, getResources()
				.getStringArray(R.array.font_size_keys)[1]);

		Preference fontSize = findPreference(PrefKeys.FONT_SIZE);
		Preference darkTheme = findPreference(PrefKeys.DARK_THEME);
		Preference cardsUi = findPreference(PrefKeys.CARDS_UI);
		Preference navBarTheme = findPreference(PrefKeys.NAVBAR_THEME);
		// Evaluated once at creation. The item is dereferenced without a null check, so
		// NAVBAR_THEME must exist in the XML.
		navBarTheme.setEnabled(!prefs.getBoolean(PrefKeys.DARK_THEME, false));

		if (fontSize != null) {
			fontSize.setOnPreferenceChangeListener(new VisualStyleChangeListener(this));

			// The stored value is used as an index into font_size_entries, so stored "1" shows
			// entry 1 as the summary. It must be within the array's range.
			fontSize.setSummary(getResources().getStringArray(
					R.array.font_size_entries)[Integer.parseInt(fontSizeValue)]);
		}

		darkTheme.setOnPreferenceChangeListener(new ThemeResetRestartListener(this));
		
		cardsUi.setOnPreferenceChangeListener(new ThemeMainResetListener(this));
	
		navBarTheme.setOnPreferenceChangeListener(new NavBarThemeResetRestartListener(this));
		
		PreferenceScreen ps = getPreferenceScreen();
		
		if(!UIUtils.isL())
		{
			// Removed on devices where UIUtils.isL() is false. Its listener was attached above
			// anyway, so that is harmless.
			ps.removePreference(navBarTheme);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Runs before finish so the static reset flags are already set when earlier activities
			// resume.
			resetThemesIfFontChanged();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private void resetThemesIfFontChanged()
	{
		int newFontSize = Integer.parseInt(prefs.getString(PrefKeys.FONT_SIZE, "2"));
		if((newFontSize !=initialFontSize))
		{
			BaseActivity.resetMainTheme = true;
			BaseActivity.resetDetailsTheme = true;
		}		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed. The flags are static, so setting them after the activity
		// finishes still takes effect.
		resetThemesIfFontChanged();
	}

	@Override
	public void onStart() {
		super.onStart();

		((MyApp) getApplicationContext()).sendBothAnalyticsScreen(getString(R.string.settings)
				+ " - " + getString(R.string.visual));
	}
}

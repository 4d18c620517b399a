/*
 * Shows the labs preference screen inside the toolbar-themed BasePreferenceActivity and reports
 * the screen to analytics each time it starts.
 */
package com.obmevex.wiiudaily.prefs;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;

public class LabsActivity extends BasePreferenceActivity {

    private static final String TAG = LabsActivity.class.getSimpleName();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The title must be set before super.onCreate, which copies it to the toolbar and the
        // recents entry.
        setTitle("Labs");
		super.onCreate(savedInstanceState);

        if(getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

		addPreferencesFromResource(R.xml.preferences_labs);

        // Clears the list's padding so the preference rows reach the edges of the content area.
        getListView().setPadding(0, 0, 0, 0);
        prefs = PreferenceManager
                .getDefaultSharedPreferences(this);

	}

    @Override
    public void onStart() {
        super.onStart();
        ((MyApp) getApplicationContext()).sendBothAnalyticsScreen(
                getString(R.string.settings) + " - " + getString(R.string.site_labs));
    }
}

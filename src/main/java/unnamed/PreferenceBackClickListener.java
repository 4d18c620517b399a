/*
 * Click listener that finishes the preference activity, closing the screen when the view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.prefs.BasePreferenceActivity;

public final class PreferenceBackClickListener implements View.OnClickListener {
	
	final BasePreferenceActivity activity;
	
	public PreferenceBackClickListener(BasePreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}

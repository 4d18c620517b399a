/*
 * Back click handler for the WordPress login fragment. From any mode other than 1 it only resets
 * the mode to 1; from mode 1 it finishes the hosting activity.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.prefs.LoginWordPressFragment;

public final class WordPressBackClickListener implements View.OnClickListener {

	final LoginWordPressFragment fragment;

	public WordPressBackClickListener(LoginWordPressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Return to the first mode before leaving the screen
		if (fragment.currentMode != 1) {
			// Only the field changes here; this listener does nothing else to the fragment's
			// views.
			fragment.currentMode = 1;
		} else {
			fragment.getActivity().finish();
		}
	}

}

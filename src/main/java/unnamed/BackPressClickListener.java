/*
 * Turns a click into a back press on the fragment's host activity, so the button behaves like the
 * system back key.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.prefs.LoginWordPressFragment;

public final class BackPressClickListener implements View.OnClickListener {

	final LoginWordPressFragment fragment;

	public BackPressClickListener(LoginWordPressFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}

}

/*
 * Switches the login window to mode 2, which TokenExchangeThread records as the Google+ login
 * type, hides the container and loads the login page into the fragment's web view.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.prefs.LoginDisqusFragment;
import com.obmevex.wiiudaily.prefs.LoginWindow;

public final class GooglePlusClickListener implements View.OnClickListener {

	final LoginDisqusFragment fragment;

	public GooglePlusClickListener(LoginDisqusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		((LoginWindow) fragment.getActivity()).currentMode = 2;
		fragment.container.setVisibility(View.GONE);
		LoginDisqusFragment.loadLoginPage(fragment);
		fragment.webView.requestFocus();
	}

}

/*
 * Switches the login window to mode 3, which TokenExchangeThread records as the Facebook login
 * type, hides the container and loads the login page into the fragment's web view.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.prefs.LoginDisqusFragment;
import com.obmevex.wiiudaily.prefs.LoginWindow;

public final class FacebookClickListener implements View.OnClickListener {

	final LoginDisqusFragment fragment;

	public FacebookClickListener(LoginDisqusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		((LoginWindow) fragment.getActivity()).currentMode = 3;
		fragment.container.setVisibility(View.GONE);
		LoginDisqusFragment.loadLoginPage(fragment);
		fragment.webView.requestFocus();
	}

}

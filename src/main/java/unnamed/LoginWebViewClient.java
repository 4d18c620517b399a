/*
 * Web view client for the Disqus login pages. When a finished page's URL contains
 * "/complete/?forum=", it asks the fragment to reload the authorize page. It hides the container
 * after every page load unless the login window is in mode 1.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmevex.wiiudaily.prefs.LoginDisqusFragment;
import com.obmevex.wiiudaily.prefs.LoginWindow;

public final class LoginWebViewClient extends WebViewClient {

	final LoginDisqusFragment fragment;

	public LoginWebViewClient(LoginDisqusFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// This marker URL is where the provider login ends; reloading the authorize page continues
		// the flow toward the "?code=" redirect.
		if (url.contains("/complete/?forum=")) {
			LoginDisqusFragment.reloadAuthorizePage(fragment);
		}
		// In mode 1 the container stays as it is; the social modes 2 to 4 keep it hidden.
		if (((LoginWindow) fragment.getActivity()).currentMode != 1)
			fragment.container.setVisibility(View.GONE);
	}
}

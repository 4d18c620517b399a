/*
 * Watches the Disqus login web view for a redirect whose URL carries an authorization code, and
 * then starts a TokenExchangeThread with it. Before the exchange starts, the web view's cookies
 * are cleared. The fragment's loaded flag is shared state that makes the exchange start at most
 * once per fragment. Every finished page makes the fragment's container visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmevex.wiiudaily.prefs.LoginDisqusFragment;

public final class AuthWebViewClient extends WebViewClient {

	final LoginDisqusFragment fragment;

	public AuthWebViewClient(LoginDisqusFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Everything after the marker is taken as the code, so ".../callback?code=abc" gives
		// "abc", but any later parameters would stay in the substring.
		int codeIndex = url.indexOf("?code=");

		// onPageStarted can fire more than once for the same redirect; setting loaded before
		// anything else keeps a second token exchange from starting.
		if (codeIndex >= 0 && !fragment.loaded) {
			fragment.loaded = true;

			String code = url.substring(codeIndex + "?code=".length(), url.length());

			// Clear cached session data
			CookieManager mgr = CookieManager.getInstance();
			// removeAllCookies exists from API 21 on; older versions only have removeAllCookie.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				mgr.removeAllCookies(null);
			else {
				mgr.removeAllCookie();
			}

			// The exchange makes a blocking network call, so it runs on its own thread rather than
			// the web view's callback thread.
			new TokenExchangeThread(this, code).start();
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.container.setVisibility(View.VISIBLE);
	}
}

/*
 * Watches every resource the settings web view loads and, when a URL contains the matched host
 * substring, records a global-only analytics event before the default client handles the load.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.PrefsWebViewActivity;
import com.google.android.gms.analytics.HitBuilders;

public final class AboutLinkWebViewClient extends WebViewClient {
	final PrefsWebViewActivity activity;

	public AboutLinkWebViewClient(PrefsWebViewActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
    public final void onLoadResource(WebView view, String url) {
		// This runs for subresources as well as pages, so one page can log several events.
		if (url.contains("appmaker.example")) {
			//send about link event to google analytics
			((MyApp) activity.getApplicationContext()).sendOnlyGlobalAnalyticsEvent(new String[]{activity.getString(R.string.category_settings), "About"}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_settings)).setAction(activity.getString(R.string.ga_eventAction_openLink)).setLabel("AppMaker Link").setValue(1L));
		}
		super.onLoadResource(view, url);
    }
}

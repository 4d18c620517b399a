/*
 * Runs Disqus sign-in in a WebView inside a retained fragment. Each time the view is created it
 * loads the OAuth authorize page under AuthWebViewClient, building the URL from the stored site,
 * plugin path, OAuth base and API key. The static loadLoginPage instead loads a provider's begin
 * URL, chosen by the hosting LoginWindow's currentMode, under LoginWebViewClient. The public
 * webView and container fields are replaced on every inflation, so the static helpers always act
 * on the current view.
 */
package com.obmevex.wiiudaily.prefs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;

import unnamed.AuthWebViewClient;
import unnamed.FacebookClickListener;
import unnamed.GooglePlusClickListener;
import unnamed.LoginWebViewClient;
import unnamed.TwitterClickListener;

public class LoginDisqusFragment extends Fragment {

    public boolean loaded = false;
    public ViewGroup container;
    public WebView webView;

    public static void loadLoginPage(LoginDisqusFragment frag) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(frag.getActivity());
        final String disqusForumUrl = prefs.getString("disqus_forum_url", null);

        // Blanking first clears the previous page before the provider page loads.
        frag.webView.loadUrl("about:blank");
        String url = null;

        // The hosting activity must be a LoginWindow. Its currentMode picks the provider, with 2,
        // 3 and 4 mapped as marked below; any other value leaves url null.
        switch(((LoginWindow) frag.getActivity()).currentMode) {
            case 2:
                // Google
                url = "https://disqus.com/_ax/google/begin/?forum=" + disqusForumUrl;
                break;
            case 3:
                // Facebook
                url = "https://disqus.com/_ax/facebook/begin/?forum=" + disqusForumUrl;
                break;
            case 4:
                // Twitter
                url = "https://disqus.com/_ax/twitter/begin/?forum=" + disqusForumUrl;
                break;
        }

        frag.webView.getSettings().setSaveFormData(true);
        frag.webView.getSettings().setJavaScriptEnabled(true);
        frag.webView.getSettings().setLoadWithOverviewMode(true);
        // This replaces the client set by loadAuthorizePage, so later page events go to
        // LoginWebViewClient.
        frag.webView.setWebViewClient(new LoginWebViewClient(frag));
        frag.webView.loadUrl(url);
    }

    public static void reloadAuthorizePage(LoginDisqusFragment frag) {
        // Lets other classes rerun the private authorize flow on the same WebView.
        frag.loadAuthorizePage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the fields outlive the activity, but
        // onCreateView runs again and rebinds webView and container.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is told before inflation, so on a first creation webView and container are
        // still null at that call.
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onFragmentViewCreated(this);
        }

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_login_disqus, container, false);

        this.container = (ViewGroup) root.findViewById(R.id.disquswebview_container);
        this.webView = (WebView) root.findViewById(R.id.disqus_webview);

        // Get our popular social network operator links
        ImageButton googleButton = (ImageButton) root.findViewById(R.id.button1);
        ImageButton facebookButton = (ImageButton) root.findViewById(R.id.button2);
        ImageButton twitterButton = (ImageButton) root.findViewById(R.id.button3);

        // And make them launch their respective login pages...
        googleButton.setOnClickListener(new GooglePlusClickListener(this));
        facebookButton.setOnClickListener(new FacebookClickListener(this));
        twitterButton.setOnClickListener(new TwitterClickListener(this));

        return root;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Because the authorize load starts here, every new view, including one after rotation,
        // reloads the authorize page.
        loadAuthorizePage();
    }

    private void loadAuthorizePage() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        final String siteUrl = prefs.getString("obmevex_site_url", "news.example");
        final String pluginPath = prefs.getString("obmevex_plugin_path", "/wp-content/plugins/obmevex/");

        if (siteUrl != null && pluginPath != null) {
            // The regex drops a single trailing slash, so a path /a/b/ becomes /a/b and the
            // redirect ends in /a/b/oauth_redirect without a double slash.
            final String domain = "https://" + siteUrl + pluginPath.replaceAll("/$", "");

            final StringBuilder query = new StringBuilder();
            // The result is the OAuth base, then /authorize/?client_id= and the key, then fixed
            // read,write scope and code response type, then redirect_uri set to the domain plus
            // /oauth_redirect.
            query.append(prefs.getString("disqus_oauth_url", "https://disqus.com/api/oauth/2.0")).append("/authorize/?client_id=");
            // With no stored key, StringBuilder appends the text null.
            query.append(prefs.getString("disqus_app_api_key", null));
            query.append("&scope=read,write&response_type=code&redirect_uri=");
            query.append(domain);
            query.append("/oauth_redirect");

            this.webView.setWebViewClient(new AuthWebViewClient(this));
            this.webView.loadUrl(query.toString());
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        ((MyApp) getActivity().getApplicationContext()).sendBothAnalyticsScreen(
                getString(R.string.settings_title) + " - " + getString(R.string.permission));
    }

    /**
     * Callbacks a hosting activity can implement; this class calls only onFragmentViewCreated,
     * from onCreateView.
     */
    public interface Listener {
        void onFragmentAttached(LoginDisqusFragment fragment);

        void onFragmentDetached(LoginDisqusFragment fragment);

        void onFragmentViewCreated(LoginDisqusFragment fragment);
    }
}

/*
 * Shows either the about page or the licenses page in a WebView, chosen by the "url" intent extra,
 * which also becomes the title-cased activity title. When the extra is "about", placeholders in
 * the bundled about HTML asset are filled with the "version" extra and the stored
 * OBMEVEX_ABOUT_PAGE HTML. Any other value loads the licenses asset as it is. Each branch reports
 * its own screen name to analytics.
 */
package com.obmevex.wiiudaily.prefs;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.webkit.WebView;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.Utilities;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.widget.DrawShadowFrameLayout;
import com.obmevex.wiiudaily.util.UIUtils;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AboutLinkWebViewClient;

/**
 * Natively display About & Licenses screens
 * in a webview styled to match the app.
 */
public class PrefsWebViewActivity extends BaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		setTitle(Utilities.toTitleCase(getIntent().getStringExtra("url")));
		super.onCreate(savedInstanceState);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);

		// This call runs the overridden setContentView below, which also sets up the action bar
		// shadow.
		setContentView(R.layout.prefs_webview_activity);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		}
		changeColor();
		setStatusBarColor();

		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		
		String mUrl = getIntent().getStringExtra("url");
		final String mVersionInfo = getIntent().getStringExtra("version");
		
		// The caller must supply the "url" extra. It is dereferenced here and already at the title
		// step, so a missing extra throws.
		if(mUrl.equals("about")){
			((MyApp)getApplicationContext()).sendBothAnalyticsScreen(getString(R.string.settings)+
					" - "+getString(R.string.about));
			
			String mAboutHtml;
			try {
				// Builds the text for [CONTENT]. For example, version "Version: 12 (Build: 1.2)"
				// with no stored about page gives "Version: 12 (Build: 1.2)</br></br>".
				String additionalHtml = mVersionInfo+"</br></br>"+ settings.getString(
						PrefKeys.OBMEVEX_ABOUT_PAGE, "");

				AssetManager assetManager = getResources().getAssets();
				InputStream open = assetManager.open("about/about.html");
				
				int size = open.available();
				byte[] buffer = new byte[size];
				open.read(buffer);
				open.close();
				
				
				mAboutHtml = new String(buffer);
				// Replace title and content placeholders
				mAboutHtml = mAboutHtml.replace("[TITLE]", "Nintendo Today");

				mAboutHtml = mAboutHtml.replace("[CONTENT]", additionalHtml);
				webView.loadDataWithBaseURL("file:///android_asset/about/",
						mAboutHtml, "text/html", "UTF-8", null);
				// Link navigation inside the about page is handed to AboutLinkWebViewClient.
				webView.setWebViewClient(new AboutLinkWebViewClient(this));
			} catch (IOException e) {
				// If the asset cannot be read, only a stack trace is printed and the WebView stays
				// empty.
				e.printStackTrace();
			}
		}
		else{
			((MyApp)getApplicationContext()).sendBothAnalyticsScreen(getString(R.string.settings)+
					" - "+getString(R.string.license));
			
			String sayLicensesUrl = "file:///android_asset/about/licenses.html";
			webView.loadUrl(sayLicensesUrl);
		}
		
	}
	/**
	 * Set up the shadow below the action bar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// The layout must contain R.id.main_content, otherwise the cast result is null and the
		// next call throws. mDrawShadowFrameLayout is inherited from BaseActivity. The shadow is
		// moved down by the action bar height so it starts below the bar.
		super.setContentView(layoutResID);
		mDrawShadowFrameLayout = (DrawShadowFrameLayout) findViewById(R.id.main_content);
		mDrawShadowFrameLayout.setShadowVisible(true, true);

		int actionBarSize = UIUtils.calculateActionBarSize(this);
		mDrawShadowFrameLayout.setShadowTopOffset(actionBarSize);

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	/**
	 * Return to prior intent
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}

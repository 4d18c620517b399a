/*
 * Builds the main settings screen from R.xml.preferences_settings and hands each item click to a
 * listener class that receives this activity. The billing category is hidden unless
 * OBMEVEX_SELL_SUBS is 1, and the labs item is hidden unless LABS_ENABLED is true. Long-pressing a
 * volume key unlocks labs and saves that choice. The subscription item's text and icon follow
 * InAppBillingHelper's subscription check, refreshed at creation and after every activity result.
 * Outside listeners use the static getSubscriptionTitle and openMarket helpers. onPostResume
 * restarts the screen when BaseActivity.resetSettingsTheme is set.
 */
package com.obmevex.wiiudaily.prefs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.widget.IconPreference;
import com.obmevex.wiiudaily.ui.widget.InAppBillingHelper;

import unnamed.AboutPageClickListener;
import unnamed.BillingActivityClickListener;
import unnamed.LabsOpenClickListener;
import unnamed.LicensesPageClickListener;
import unnamed.NotificationsOpenClickListener;
import unnamed.SayThanksClickListener;
import unnamed.VisualStylesOpenClickListener;

public class SettingsActivity extends BasePreferenceActivity {
	public static final int LOGIN_DISQUS = 2;
	public static final int LOGIN_WORDPRESS = 1;
	private static final String TAG = SettingsActivity.class.getSimpleName();
	
	/**
	 * Mirrors the subscription title last applied by updateSubscriptionPreference. It stays null
	 * if the subscription item is absent.
	 */
	private String subscriptionTitle;
	private boolean sellSubs;
	
	private PreferenceScreen preferenceScreen;
	private Preference labsPreference;
	private boolean labsEnabled = false;

	/**
	 * A static accessor that takes the instance, so code outside this class can read the private
	 * field.
	 */
	public static String getSubscriptionTitle(SettingsActivity settingsActivity) {
		return settingsActivity.subscriptionTitle;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle(getString(R.string.settings));
		super.onCreate(savedInstanceState);
		// prefs is inherited from BasePreferenceActivity. Only 1 enables selling; the default 0
		// and any other value hide billing.
		sellSubs = prefs.getInt(PrefKeys.OBMEVEX_SELL_SUBS,0) == 1;
		addPreferencesFromResource(R.xml.preferences_settings);
		getListView().setPadding(0, 0, 0, 0);
		getListView().setDivider(null);
		preferenceScreen = getPreferenceScreen();

		Preference subscription = findPreference(PrefKeys.SUBSCRIPTION);
		Preference notifications = findPreference(PrefKeys.NOTIFICATIONS);
		Preference visual = findPreference(PrefKeys.VISUAL);
		Preference sayThanks = findPreference(PrefKeys.SAY_THANKS);
		Preference about = findPreference(PrefKeys.ABOUT);
		Preference license = findPreference(PrefKeys.LICENSE);

		// Sets the item's initial title, summary and icon. The items found above are dereferenced
		// below without null checks, so each key must exist in the XML.
		updateSubscriptionPreference();

		subscription.setOnPreferenceClickListener(new BillingActivityClickListener(this));
		notifications.setOnPreferenceClickListener(new NotificationsOpenClickListener(this));
		visual.setOnPreferenceClickListener(new VisualStylesOpenClickListener(this));

		sayThanks.setSummary(getString(R.string.about_say_thanks_summary,getString(R.string.obmevex_app_title)));
		sayThanks.setOnPreferenceClickListener(new SayThanksClickListener(this));

		String versionInfo = getVersionInfo();
		about.setTitle("About " + getResources().getString(R.string.obmevex_app_title));
		about.setSummary(versionInfo);
		about.setOnPreferenceClickListener(new AboutPageClickListener(this,versionInfo));
		license.setOnPreferenceClickListener(new LicensesPageClickListener(this,versionInfo));
		
		Preference showBilling = findPreference(PrefKeys.CAT_BILLING);
		if(!sellSubs)
		{
			// removePreference on the root screen only removes direct children, so the billing
			// category must sit at the top level of the XML.
			preferenceScreen.removePreference(showBilling);
		}
		
		// Labs item is removed unless it is enabled...
		labsPreference = findPreference(PrefKeys.LABS);
		// The listener is attached before the item may be removed, so when onKeyLongPress adds the
		// same object back, its click handling is already in place.
		labsPreference.setOnPreferenceClickListener(new LabsOpenClickListener(this));
		labsEnabled = prefs.getBoolean(PrefKeys.LABS_ENABLED,false);
		if(!labsEnabled) preferenceScreen.removePreference(labsPreference);
		
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		// If the settings theme was changed in the settings activity, refresh
		// the activity
		if (BaseActivity.resetSettingsTheme) {
			// The static flag is cleared before restarting, otherwise the new instance would see
			// it and restart again. The activity relaunches with its own intent and no animation.
			BaseActivity.resetSettingsTheme = false;
			Intent intent = getIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			startActivity(intent);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// requestCode and resultCode are not checked, so any returning activity, such as billing,
		// refreshes the subscription item.
		updateSubscriptionPreference();
	}
	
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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void updateSubscriptionPreference(){
		Preference subscription = findPreference(PrefKeys.SUBSCRIPTION);
		if(subscription != null)
		{
			// A valid subscription shows the no-ads header and check icon, anything else shows the
			// "off" title and subscription icon. The casts require the XML to declare this item as
			// an IconPreference.
			if(InAppBillingHelper.getInstance(getBaseContext()).isValidSubscription())
			{
				subscription.setTitle(getString(R.string.no_ads_header));
				subscription.setSummary(getString(R.string.pref_subscription_summ_on));
				((IconPreference)subscription).setCustomIcon(getResources().getDrawable(R.drawable.check_response));
				subscriptionTitle = getString(R.string.no_ads_header);
			}
			else
			{
				subscription.setTitle(getString(R.string.pref_subscription_title_off));
				subscription.setSummary(getString(R.string.pref_subscription_summ_off));
				((IconPreference)subscription).setCustomIcon(getResources().getDrawable(R.drawable.subscription_icon));
				subscriptionTitle = getString(R.string.pref_subscription_title_off);
			}
		}
	}
	
	private String getVersionInfo() {
		String versionInfo;
		
		try {
			// versionCode is labelled "Version" and versionName is labelled "Build". For example,
			// code 12 and name "1.2" give "Version: 12 (Build: 1.2)".
			versionInfo = "Version: "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + " (Build: "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName + ")";
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG,"Could not get application version: "+e.toString());
			versionInfo = "Version: unknown (Build: unknown)";
		}

		return versionInfo;
	}

	@Override
	protected void onStart() {
		super.onStart();

		((MyApp) getApplicationContext()).sendBothAnalyticsScreen(getString(R.string.settings));
	}
	
	// Long-pressing a volume key unlocks the labs menu
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
	           // startTracking is what lets the system later deliver onKeyLongPress for this key.
	           // Returning true consumes the press, so volume keys do not change the volume on
	           // this screen.
	           event.startTracking();
	           return true;
	     }
	     return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
	     if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
	           labsEnabled = true;
	           Toast.makeText(this, "Labs (debug and experimental settings) menu unlocked", Toast.LENGTH_SHORT).show();
	           // commit writes to storage synchronously, so the unlock survives the app closing
	           // straight away. The removed labs item is then added back to the root screen.
	           prefs.edit().putBoolean(PrefKeys.LABS_ENABLED, true).commit();
	           preferenceScreen.addPreference(labsPreference);
	           return true;
	     }
	     return super.onKeyLongPress(keyCode, event);
	}
	
	public static void openMarket(SettingsActivity settingsActivity) {
		// Opens the store page for this app's own package. If no app handles the market URI, a
		// toast is shown instead of crashing.
		final Uri marketUri = Uri.parse("market://details?id=" + settingsActivity.getPackageName());
		final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		try {
			settingsActivity.startActivity(marketIntent);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(
					settingsActivity,
					" unable to find market app",
					Toast.LENGTH_LONG).show();
		}
	}
}

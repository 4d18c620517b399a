/*
 * Handles the logout confirmation dialog for the service chosen in the launcher activity. A
 * positive answer for service 3 clears the WordPress cookies and the WordPress preference keys.
 * For service 4 it clears the Disqus token keys. Both set RESULT_OK and send a logout analytics
 * event. Any other answer sets RESULT_CANCELED. The activity is finished in every case, so the
 * dialog's host never stays open after a choice.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.DialogFragmentLauncherActivity;
import com.obmevex.wiiudaily.prefs.PersistentCookieStore;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;

public final class LogoutDialogListener implements DialogInterface.OnClickListener {

	final DialogFragmentLauncherActivity activity;

	public LogoutDialogListener(DialogFragmentLauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences preferences;
		SharedPreferences.Editor editor;
		// Only the positive button logs out; negative or neutral both end up as a cancel.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// A service value other than 3 or 4 clears nothing and sets no result, but the
			// activity still finishes below.
			switch (activity.service) {
			case 3:
				preferences = activity.getApplicationContext()
						.getSharedPreferences("com.obmevex.wiiudaily_wordpress_preferences", Activity.MODE_PRIVATE);
				editor = preferences.edit();
				CookieStore cs = new PersistentCookieStore(activity.getApplicationContext());
				CookieManager manager = new CookieManager(cs, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
				// The persistent store becomes the process-wide default cookie handler before it
				// is emptied, so later HTTP calls use the now empty store.
				CookieHandler.setDefault(manager);
				manager.getCookieStore().removeAll();
                // These keys hold the WordPress session and saved credentials; removing them is
                // what makes the app treat the user as logged out.
                editor.remove("wp_cache_id");
				editor.remove("wp_check_save_pw");
				editor.remove("wp_name");
				editor.remove("wp_email");
                editor.remove("wp_cookie_value");
                editor.remove("wp_cookie_domain");
                editor.remove("wp_cookie_path");
                editor.remove("wp_cookie_expire_date");
				editor.remove("wp_user_id");
				editor.remove("wp_logged_in");
				editor.remove("wp_expire_date");
				editor.remove("wp_expire_time");
				// commit writes synchronously, so the keys are gone before the result is set and
				// the activity finishes.
				editor.commit();

				activity.setResult(Activity.RESULT_OK);
				((MyApp) activity.getApplication()).sendBothAnalyticsEvent(new String[] { activity.getString(R.string.category_interaction), "Drawer" },
						new EventBuilder().setCategory(activity.getString(R.string.action_navigation)).setAction(activity.getString(R.string.action_logout))
								.setLabel("WordPress").setValue(1L));
				break;
			case 4:
				preferences = activity.getApplicationContext()
						.getSharedPreferences("com.obmevex.wiiudaily_disqus_preferences", Activity.MODE_PRIVATE);
				editor = preferences.edit();

				// The login type is read before it is removed so it can still serve as the
				// analytics label after the commit.
				String loginType = preferences.getString("disqus_login_type", null);
				editor.remove("disqus_user_id");
				editor.remove("disqus_access_token");
				editor.remove("disqus_token_type");
				editor.remove("disqus_refresh_token");
				editor.remove("disqus_expire_time");
				editor.remove("disqus_expire_date");
				editor.remove("disqus_login_type");
				editor.commit();

				activity.setResult(Activity.RESULT_OK);
				// With no recorded login type, the keys are still cleared but no analytics event
				// is sent.
				if (loginType != null)
					((MyApp) activity.getApplication()).sendBothAnalyticsEvent(new String[] { activity.getString(R.string.category_interaction), "Drawer" },
							new EventBuilder().setCategory(activity.getString(R.string.action_navigation))
									.setAction(activity.getString(R.string.action_logout)).setLabel(loginType).setValue(1L));
				break;
			}
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();
	}
}

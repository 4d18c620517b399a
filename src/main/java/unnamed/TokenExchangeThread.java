/*
 * Background thread that finishes a Disqus login. It makes the synchronous token request with the
 * authorization code, maps the login window's current mode to a login type and stores that type in
 * the Disqus preferences. It then sends a login analytics event and finishes the login window. The
 * stored type is what LogoutDialogListener later reads as its analytics label.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.LoginWindow;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;

final class TokenExchangeThread extends Thread {

	final AuthWebViewClient webClient;
	final String code;
	// Taken while the fragment is attached; the fragment may leave its activity before run ends.
	final LoginWindow activity;

	TokenExchangeThread(AuthWebViewClient webClient, String code) {
		this.webClient = webClient;
		this.code = code;
		// The activity is read in the constructor, on the thread that starts this one, rather than
		// later inside run.
		this.activity = (LoginWindow) webClient.fragment.getActivity();
	}

	@Override
	public final void run() {
		// The call blocks this thread until the token request returns, so the login type is stored
		// and the window closed only afterwards.
		activity.clientSynchronous.getDisqusToken(activity, code);

		String loginType;
		// Modes 2, 3 and 4 are set by the Google+, Facebook and Twitter click listeners; any other
		// value, mode 1 included, counts as a plain Disqus login.
		switch (activity.currentMode) {
		case 2:
			loginType = "Google+";
			break;
		case 3:
			loginType = "Facebook";
			break;
		case 4:
			loginType = "Twitter";
			break;
		default:
			loginType = "Disqus";
			break;
		}
		SharedPreferences preferences = activity.getSharedPreferences("com.obmevex.wiiudaily_disqus_preferences", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("disqus_login_type", loginType);
		// commit writes synchronously, so the type is in preferences before the window closes.
		editor.commit();
		((MyApp) activity.getApplication()).sendBothAnalyticsEvent(new String[] { activity.getString(R.string.category_interaction), "Drawer" },
				new EventBuilder().setCategory(activity.getString(R.string.action_navigation)).setAction(activity.getString(R.string.action_login))
						.setLabel(loginType).setValue(1L));
		// The login window closes whatever the token call returned.
		activity.finish();
	}

}

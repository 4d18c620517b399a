package unnamed;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.LoginWindow;
import com.obmevex.wiiudaily.prefs.LoginWordPressFragment;
import com.google.android.gms.analytics.HitBuilders;

/**
 * The host activity must be a LoginWindow, or the cast in the constructor throws ClassCastException.
 */
public final class WordPressUserLoginTask implements Runnable {

	final LoginWordPressFragment fragment;
	final String username;
	// Taken while the fragment is attached; the fragment may leave its activity before run ends.
	final LoginWindow activity;

	public WordPressUserLoginTask(LoginWordPressFragment fragment,
			String username) {
		super();
		this.fragment = fragment;
		this.username = username;
		this.activity = (LoginWindow) fragment.getActivity();
	}

	/**
	 * On a false result nothing happens and the activity stays open; analytics is sent only on
	 * success, before finish.
	 */
	@Override
	public final void run() {
		//get the user from wordpress
		if (activity.clientSynchronous.getWordPressUser(activity, username)) {
			((MyApp) activity.getApplication()).sendBothAnalyticsEvent(new String[]{activity.getString(R.string.category_interaction), "Drawer"}, new HitBuilders.EventBuilder().setCategory(activity.getString(R.string.action_navigation)).setAction(activity.getString(R.string.action_login)).setLabel("WordPress").setValue(1L));
			//close the activity!
			activity.finish();
		}
	}

}

package unnamed;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.prefs.LoginWindow;
import com.obmevex.wiiudaily.prefs.LoginWordPressFragment;
import com.google.android.gms.analytics.HitBuilders;

/**
 * The host activity must be a LoginWindow, or the cast in run throws ClassCastException.
 */
public final class WordPressUserLoginTask implements Runnable {

	final LoginWordPressFragment fragment;
	final String username;

	public WordPressUserLoginTask(LoginWordPressFragment fragment,
			String username) {
		super();
		this.fragment = fragment;
		this.username = username;
	}

	/**
	 * On a false result nothing happens and the activity stays open; analytics is sent only on
	 * success, before finish.
	 */
	@Override
	public final void run() {
		//get the user from wordpress
		if (((LoginWindow) fragment.getActivity()).clientSynchronous.getWordPressUser(fragment.getActivity(), username)) {
			((MyApp) fragment.getActivity().getApplication()).sendBothAnalyticsEvent(new String[]{fragment.getString(2131165511), "Drawer"}, new HitBuilders.EventBuilder().setCategory(fragment.getString(2131165321)).setAction(fragment.getString(2131165267)).setLabel("WordPress").setValue(1L));
			//close the activity!
			fragment.getActivity().finish();
		}
	}

}

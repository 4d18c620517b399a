/*
 * Click listener that forwards a view click to the login window's onBackPressed, so it acts like
 * the Back key.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.prefs.LoginWindow;

public final class BackClickListener implements View.OnClickListener {

	final LoginWindow window;

	public BackClickListener(LoginWindow window) {
		this.window = window;
	}

	@Override
	public final void onClick(View view) {
		window.onBackPressed();
	}

}

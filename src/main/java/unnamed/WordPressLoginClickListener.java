/*
 * Click listener for the WordPress login button. It checks that both fields hold text, and shows a
 * short toast when either is empty. Otherwise it calls the fragment's static login with the
 * username, the password and the remember-me state.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.obmevex.wiiudaily.prefs.LoginWordPressFragment;

public final class WordPressLoginClickListener implements View.OnClickListener {

	final LoginWordPressFragment fragment;
	final EditText username;
	final EditText password;
	final CheckBox rememberCheck;

	public WordPressLoginClickListener(LoginWordPressFragment fragment, EditText username, EditText password, CheckBox rememberCheck) {
		this.fragment = fragment;
		this.username = username;
		this.password = password;
		this.rememberCheck = rememberCheck;
	}

	@Override
	public final void onClick(View view) {
		// Only an exactly empty field is rejected; a value made of spaces passes and is sent as
		// typed.
		if (username.getText().toString() == null || username.getText().toString().equals("") || password.getText().toString() == null
				|| password.getText().toString().equals("")) {
			Toast.makeText(fragment.getActivity(), "Username and password can not be blank!", Toast.LENGTH_SHORT).show();
		} else {
			// The text is passed untrimmed, and the checkbox state is read at click time, not when
			// the listener was built.
			LoginWordPressFragment.login(fragment, username.getText().toString(), password.getText().toString(), rememberCheck.isChecked());
		}
	}
}

/*
 * Checks the guest name and email fields, then either shows a toast or hands both values to
 * LoginWordPressFragment.loginUser.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obmevex.wiiudaily.prefs.LoginWordPressFragment;

public final class WordPressGuestLoginClickListener implements View.OnClickListener {

	final LoginWordPressFragment fragment;
	final EditText nameField;
	final EditText emailField;

	public WordPressGuestLoginClickListener(LoginWordPressFragment fragment, EditText nameField, EditText emailField) {
		super();
		this.fragment = fragment;
		this.nameField = nameField;
		this.emailField = emailField;
	}

	@Override
	public final void onClick(View v) {
		// If either field is empty, the blank-fields toast is shown before the email format is
		// checked; a single space counts as filled, since nothing is trimmed.
		if (nameField.getText().toString() == null || nameField.getText().toString().equals("") || emailField.getText().toString() == null || emailField.getText().toString().equals("")) {
			Toast.makeText(fragment.getActivity(), "Name and email can not be blank!",
                    Toast.LENGTH_SHORT).show();
		} else if (LoginWordPressFragment.isValidEmail(emailField.getText())) {
			// Reached only when both fields are non-empty and isValidEmail accepts the email text;
			// both values are passed as typed.
			LoginWordPressFragment.loginUser(fragment, nameField.getText().toString(), emailField.getText().toString());
		} else {
			Toast.makeText(fragment.getActivity(), "Please provide a valid email address!",
                    Toast.LENGTH_SHORT).show();
		}
	}

}

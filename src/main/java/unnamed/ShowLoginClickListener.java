/*
 * Switches the login fragment's form for the given container into the mode opposite to
 * ShowSignUpClickListener and swaps which of two text views is shown.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmevex.wiiudaily.prefs.LoginWordPressFragment;

public final class ShowLoginClickListener implements View.OnClickListener {

	final LoginWordPressFragment fragment;
	final ViewGroup container;
	final TextView primaryText;
	final TextView secondaryText;

	public ShowLoginClickListener(LoginWordPressFragment fragment, ViewGroup container, TextView primaryText, TextView secondaryText) {
		super();
		this.fragment = fragment;
		this.container = container;
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
	}

	@Override
	public final void onClick(View v) {
		// Passes false where ShowSignUpClickListener passes true for the same container.
		fragment.setupFields(container, false);
		// GONE rather than INVISIBLE, so the hidden view takes no layout space.
		primaryText.setVisibility(TextView.VISIBLE);
		secondaryText.setVisibility(TextView.GONE);
	}

}

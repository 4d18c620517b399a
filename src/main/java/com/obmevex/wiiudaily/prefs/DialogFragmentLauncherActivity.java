/*
 * Hosts a sign-out confirmation on an otherwise invisible activity: the window has no title and a
 * transparent background. onResume builds a QuestionDialogFragment with OK and Cancel buttons that
 * share logoutListener. The intent's service extra is read on every resume and kept in a public
 * field next to that listener.
 */
package com.obmevex.wiiudaily.prefs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.dialogs.QuestionDialogFragment;

import unnamed.LogoutDialogListener;

public class DialogFragmentLauncherActivity extends FragmentActivity {

	public static final int DIALOG_ACCOUNT_LOGOUT = 1;
	public static final int DIALOG_ACCOUNT_CLEAR = 2;
    public int service = -1;

    public DialogInterface.OnClickListener logoutListener = new LogoutDialogListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is shown on every resume; the builder's show replaces any copy already under
        // the fragment tag, so returning to the activity doesn't stack dialogs.
        final int dialog = getIntent().getIntExtra("type", -1);
        service = getIntent().getIntExtra("service", -1);

        QuestionDialogFragment.QuestionDialogFragmentBuilder builder = new QuestionDialogFragment.QuestionDialogFragmentBuilder(this);

        builder.setTitle(getString(R.string.alert_dialog_sign_out));

        if (dialog == DIALOG_ACCOUNT_LOGOUT) {
            // Start this dialog
            builder.setMessage(getString(R.string.alert_dialog_sign_out_message_template));
        } else {
            // Start this dialog
            builder.setMessage(getString(R.string.alert_dialog_sign_out_message_template));
        }

        // Both buttons share one listener, which receives the pressed button as its which
        // argument.
        builder.setPositiveButton(android.R.string.ok, logoutListener);
        builder.setNegativeButton(android.R.string.cancel, logoutListener);

        // Show the dialog
        builder.show();
    }
}

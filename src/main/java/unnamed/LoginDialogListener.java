/*
 * Answers the login question that the comment and reply listeners share: the positive button opens
 * LoginWindow with request code 1, and either button closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.obmevex.wiiudaily.prefs.LoginWindow;

final class LoginDialogListener implements DialogInterface.OnClickListener {
    final CommentsController owner;

    LoginDialogListener(CommentsController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // yes or no
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss(); // dismiss this dialog
            // start login
            owner.activity.startActivityForResult(
                    new Intent(owner.activity,
                            LoginWindow.class), 1);
        } 
        // Runs for every button, so choosing no also closes the dialog.
        dialog.dismiss();
    }
}

/*
 * Dialog button listener that dismisses the dialog whichever button was pressed, and leaves the
 * activity as it is.
 */
package unnamed;

import android.content.DialogInterface;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final BaseActivity activity;
}

package unnamed;

import android.content.DialogInterface;

import com.obmevex.wiiudaily.ui.BaseActivity;

/**
 * Closes the dialog on any button. Which button was pressed is ignored.
 */
public final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    public DialogDismissListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    final BaseActivity activity;
}

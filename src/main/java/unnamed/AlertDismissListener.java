package unnamed;

import android.content.DialogInterface;

import com.obmevex.wiiudaily.ui.AlertFragment;

/**
 * Closes the dialog on any button. Which button was pressed is ignored.
 */
public final class AlertDismissListener implements android.content.DialogInterface.OnClickListener {
    public AlertDismissListener(AlertFragment alertfragment) {
        fragment = alertfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }

    final AlertFragment fragment;
}

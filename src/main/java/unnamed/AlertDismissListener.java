/*
 * Dialog button listener that dismisses the dialog whichever button was pressed and does nothing
 * else.
 */
package unnamed;

import android.content.DialogInterface;

import com.obmevex.wiiudaily.ui.AlertFragment;

public final class AlertDismissListener implements DialogInterface.OnClickListener {
    public AlertDismissListener(AlertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final AlertFragment fragment;
}

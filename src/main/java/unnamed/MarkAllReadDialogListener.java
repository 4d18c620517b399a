/*
 * Dialog button handler that starts a MarkAllReadTask for the activity, whichever button index it
 * receives; the dialog itself is not touched.
 */
package unnamed;

import android.content.DialogInterface;

import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.util.DataUtils.MarkAllReadTask;

public final class MarkAllReadDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public MarkAllReadDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new MarkAllReadTask(this.activity).execute();
    }
}

/*
 * Dialog button listener that finishes the stored activity whichever button was pressed, so
 * leaving the dialog this way also closes the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class ActivityFinishListener implements DialogInterface.OnClickListener {
    public ActivityFinishListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    final BaseActivity activity;
}

/*
 * Dialog click handler whose onClick does nothing, for buttons that need no action beyond the
 * click itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public NoOpDialogClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}

package unnamed;

import android.content.DialogInterface;

import com.obmevex.wiiudaily.ui.BaseActivity;

/**
 * Finishes the activity on any dialog button, whichever was pressed.
 */
public final class ActivityFinishListener implements android.content.DialogInterface.OnClickListener {
    public ActivityFinishListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
    }

    final BaseActivity activity;
}

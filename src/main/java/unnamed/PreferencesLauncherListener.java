/*
 * Click listener that starts DialogFragmentLauncherActivity for a result on any click, always with
 * the same extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obmevex.wiiudaily.prefs.DialogFragmentLauncherActivity;
import com.obmevex.wiiudaily.ui.BaseActivity;

/**
 * Always asks to sign out (DIALOG_ACCOUNT_LOGOUT), with service 4.
 */
public final class PreferencesLauncherListener implements View.OnClickListener {
    public PreferencesLauncherListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, DialogFragmentLauncherActivity.class);
        intent.putExtra("type", DialogFragmentLauncherActivity.DIALOG_ACCOUNT_LOGOUT);
        intent.putExtra("service", 4);
        // Request code 4 equals the service extra, so onActivityResult can tell this launch apart
        // from DialogLauncherListener's, which uses 3.
        activity.startActivityForResult(intent, 4);
    }

    final BaseActivity activity;
}

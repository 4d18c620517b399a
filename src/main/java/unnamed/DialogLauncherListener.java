/*
 * Click listener that starts DialogFragmentLauncherActivity for a result. It asks for the account
 * sign-out or account-clear dialog, depending on the flag given at construction.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obmevex.wiiudaily.prefs.DialogFragmentLauncherActivity;
import com.obmevex.wiiudaily.ui.BaseActivity;

public final class DialogLauncherListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, DialogFragmentLauncherActivity.class);
        int dialogType;
        // true asks to sign out, false to clear the account.
        if (type)
            dialogType = DialogFragmentLauncherActivity.DIALOG_ACCOUNT_LOGOUT;
        else
            dialogType = DialogFragmentLauncherActivity.DIALOG_ACCOUNT_CLEAR;
        intent.putExtra("type", dialogType);
        // The service value 3 is also the request code below, so onActivityResult receives 3 for
        // results from this launch.
        intent.putExtra("service", 3);
        activity.startActivityForResult(intent, 3);
    }

    public DialogLauncherListener(BaseActivity activity, boolean type) {
        this.activity = activity;
        this.type = type;
    }

    final BaseActivity activity;
    final boolean type;
}

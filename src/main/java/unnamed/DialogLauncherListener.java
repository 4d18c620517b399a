package unnamed;

import android.content.Intent;
import android.view.View;

import com.obmevex.wiiudaily.prefs.DialogFragmentLauncherActivity;
import com.obmevex.wiiudaily.ui.BaseActivity;

public final class DialogLauncherListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, DialogFragmentLauncherActivity.class);
        int dialogType;
        // true gives type 1 and false gives type 2.
        if (type)
            dialogType = 1;
        else
            dialogType = 2;
        intent.putExtra("type", dialogType);
        intent.putExtra("service", 3);
        // The request code equals the service extra, 3.
        activity.startActivityForResult(intent, 3);
    }

    public DialogLauncherListener(BaseActivity baseactivity, boolean flag) {
        activity = baseactivity;
        type = flag;
    }

    final BaseActivity activity;
    final boolean type;
}

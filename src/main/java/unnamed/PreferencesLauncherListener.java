package unnamed;

import android.content.Intent;
import android.view.View;

import com.obmevex.wiiudaily.prefs.DialogFragmentLauncherActivity;
import com.obmevex.wiiudaily.ui.BaseActivity;

/**
 * Always asks for type 1 with service 4.
 */
public final class PreferencesLauncherListener implements android.view.View.OnClickListener {
    public PreferencesLauncherListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, DialogFragmentLauncherActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("service", 4);
        // The request code equals the service extra, 4.
        activity.startActivityForResult(intent, 4);
    }

    final BaseActivity activity;
}

/*
 * Click listener that hands any click to BaseActivity.onHeaderClicked for the stored activity,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public ActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity.onHeaderClicked(activity);
    }

    final BaseActivity activity;
}

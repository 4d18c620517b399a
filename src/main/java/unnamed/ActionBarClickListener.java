/*
 * Click listener that forwards any click to BaseActivity.onActionBarClicked for the activity given
 * at construction, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class ActionBarClickListener implements View.OnClickListener {
    public ActionBarClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity.onActionBarClicked(activity);
    }

    final BaseActivity activity;
}

/*
 * Click listener that flips the activity's expanded flag and then has the activity apply the new
 * state, so each click toggles it.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class NavDrawerToggleListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        boolean expanded = !BaseActivity.isExpanded(activity);
        BaseActivity.setExpanded(activity, expanded);
        BaseActivity.updateExpandedState(activity);
    }

    public NavDrawerToggleListener(BaseActivity activity) {
        this.activity = activity;
    }

    final BaseActivity activity;
}

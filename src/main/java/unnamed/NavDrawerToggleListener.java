package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class NavDrawerToggleListener implements android.view.View.OnClickListener {
    @Override
    public final void onClick(View view) {
        boolean expanded;
        // Flips the expanded state.
        if (!BaseActivity.isExpanded(activity))
            expanded = true;
        else
            expanded = false;
        BaseActivity.setExpanded(activity, expanded);
        // The state must be set first, because the update reads it.
        BaseActivity.updateExpandedState(activity);
    }

    public NavDrawerToggleListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    final BaseActivity activity;
}

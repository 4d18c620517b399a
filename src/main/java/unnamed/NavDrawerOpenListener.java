/*
 * Click listener that opens the navigation drawer of the stored activity on any click.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class NavDrawerOpenListener implements View.OnClickListener {
    public NavDrawerOpenListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openNavDrawer();
    }

    final BaseActivity activity;
}

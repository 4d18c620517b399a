/*
 * Runnable that turns on the refresh indicator of the swipe-refresh layout in the activity's
 * article fragment; that fragment must already be set.
 */
package unnamed;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class RefreshStartRunnable implements Runnable {
    final BaseActivity activity;

    public RefreshStartRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.articleFragment.mSwipeRefreshLayout.setRefreshing(true);
    }
}

/*
 * Runnable that turns off the refresh indicator of the details activity's swipe-refresh layout.
 */
package unnamed;

import com.obmevex.wiiudaily.ui.DetailsActivity;

public final class StopRefreshRunnable implements Runnable {
    final DetailsActivity activity;

    public StopRefreshRunnable(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.mSwipeRefreshLayout.setRefreshing(false);
    }
}

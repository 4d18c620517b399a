/*
 * Turns off the pull-to-refresh indicator of the home activity's article fragment whenever a
 * handler or view runs it.
 */
package unnamed;

import com.obmevex.wiiudaily.ui.HomeActivity;

public final class RefreshStopRunnable implements Runnable {

	@Override
    public final void run() {
    	this.activity.articleFragment.mSwipeRefreshLayout.setRefreshing(false);
    }
    
    public RefreshStopRunnable(HomeActivity mainActivity) {
    	this.activity = mainActivity;
    }
    
    final HomeActivity activity;
}

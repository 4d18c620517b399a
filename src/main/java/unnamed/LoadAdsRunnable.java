/*
 * Runnable that only calls loadAds on the details activity it was built with.
 */
package unnamed;

import com.obmevex.wiiudaily.ui.DetailsActivity;

public final class LoadAdsRunnable implements Runnable {
    final DetailsActivity activity;

    public LoadAdsRunnable(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loadAds();
    }
}

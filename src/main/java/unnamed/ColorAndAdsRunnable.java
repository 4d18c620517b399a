/*
 * Runnable that first calls changeColor and then loadAds on the details activity it was built
 * with, in that order.
 */
package unnamed;

import com.obmevex.wiiudaily.ui.DetailsActivity;

public final class ColorAndAdsRunnable implements Runnable {
    final DetailsActivity activity;

    public ColorAndAdsRunnable(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.changeColor();
        this.activity.loadAds();
    }
}

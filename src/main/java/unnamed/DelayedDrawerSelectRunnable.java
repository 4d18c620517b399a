/*
 * Runnable that moves to a drawer entry by passing the activity and position held in the given
 * click listener to goToNavDrawerItem.
 */
package unnamed;

import com.obmevex.wiiudaily.ui.BaseActivity;

final class DelayedDrawerSelectRunnable implements Runnable {
    final DrawerItemClickListener listener;

    DelayedDrawerSelectRunnable(DrawerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        BaseActivity.goToNavDrawerItem(this.listener.activity, this.listener.position);
    }
}

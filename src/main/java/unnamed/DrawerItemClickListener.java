/*
 * Click handler for one drawer row, holding the activity, the row's position and its item. For
 * navigation positions it closes the drawer, schedules the move 250 ms later and logs an analytics
 * event. Any other position is handed to the activity's item handler.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.drawer.DrawerItem;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;

public final class DrawerItemClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final int position;
    final DrawerItem item;

    public DrawerItemClickListener(BaseActivity activity, int position, DrawerItem item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(final View view) {
        if (BaseActivity.isNavigationItem(position)) {
            this.activity.closeNavDrawer();
            // Navigate only after the drawer had time to close
            BaseActivity.getHandler(activity).postDelayed(new DelayedDrawerSelectRunnable(this), 250);
            ((MyApp) activity.getApplicationContext()).sendBothAnalyticsEvent(new String[] {activity.getString(R.string.ga_MainViewType), "Drawer"}, new EventBuilder().setCategory(activity.getString(R.string.ga_FeatureDrawer)).setAction(activity.getString(R.string.ga_DrawerCatHeadPress)).setLabel("Settings Home").setValue(1));
            // Returning here keeps navigation rows from also going through onDrawerItemClicked.
            return;
        }
        // Reached only for positions that are not navigation items.
        BaseActivity.onDrawerItemClicked(this.activity, this.item);
    }
}

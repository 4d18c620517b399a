/*
 * Sends analytics events when the navigation drawer opens or closes, labeling each as a drag or a
 * press. onDrawerStateChanged sets the dragging flag when a drag starts. The open and close
 * callbacks read that flag for the label and then clear it. The activity's drawerClosedByPress
 * flag, set elsewhere, marks a close done by press. Both events carry the main view type and the
 * current category name from the default shared preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;

public final class DrawerAnalyticsListener implements DrawerLayout.DrawerListener {
    /**
     * True from the first drag state until the next open or close callback clears it.
     */
    boolean dragging;
    final BaseActivity activity;
    SharedPreferences preferences;
    String contentType;

    public DrawerAnalyticsListener(BaseActivity activity) {
        this.activity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // Read once at construction, so a later change is not seen here; it only feeds the
        // fallback category name, e.g. "All News" when nothing is stored.
        contentType = preferences.getString("content_type", "News");
        dragging = false;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        String categoryName = preferences.getString("current_term_name", "All " + contentType);
        ((MyApp) activity.getApplication()).sendBothAnalyticsEvent(new String[] {activity.getString(R.string.ga_MainViewType), categoryName}, new EventBuilder().setCategory(activity.getString(R.string.ga_FeatureMenu)).setAction(activity.getString(R.string.ga_OpenMenu)).setLabel(activity.getString(dragging ? R.string.ga_OpenMenuActionDrag : R.string.ga_OpenMenuActionPress)).setValue(1));
        dragging = false;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        // A close is reported only when it came from a press or a drag; any other close sends
        // nothing but still resets both flags.
        if (activity.drawerClosedByPress || dragging) {
            String categoryName = preferences.getString("current_term_name", "All " + contentType);
            ((MyApp) activity.getApplication()).sendBothAnalyticsEvent(new String[] {activity.getString(R.string.ga_MainViewType), categoryName}, new EventBuilder().setCategory(activity.getString(R.string.ga_FeatureMenu)).setAction(activity.getString(R.string.ga_CloseMenu)).setLabel(activity.getString(activity.drawerClosedByPress ? R.string.ga_CloseMenuActionPress : R.string.ga_OpenMenuActionDrag)).setValue(1));
        }
        activity.drawerClosedByPress = false;
        dragging = false;
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        if (newState == DrawerLayout.STATE_DRAGGING) {
            dragging = true;
        }
    }
}

/*
 * Drawable.Callback that lets a drawable used as the action bar background redraw and animate. An
 * invalidation reapplies the drawable as the bar background, and scheduling runs through the
 * activity's handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class ActionBarDrawableCallback implements Drawable.Callback {
    public ActionBarDrawableCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        // getSupportActionBar can return null, so an invalidation that arrives while there is no
        // bar is dropped.
        if (activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setBackgroundDrawable(drawable);
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        // when is an uptimeMillis time, the same clock postAtTime uses.
        BaseActivity.getHandler(activity).postAtTime(runnable, when);
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        BaseActivity.getHandler(activity).removeCallbacks(runnable);
    }

    final BaseActivity activity;
}

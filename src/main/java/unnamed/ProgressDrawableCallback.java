/*
 * Forwards invalidate and schedule requests from any drawable it is set on to the
 * MaterialProgressDrawable itself, so they reach whatever callback the outer drawable has. The
 * requesting drawable argument is ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.obmevex.wiiudaily.ui.widget.MaterialProgressDrawable;

public final class ProgressDrawableCallback implements Drawable.Callback {

    final MaterialProgressDrawable drawable;

    public ProgressDrawableCallback(MaterialProgressDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void invalidateDrawable(Drawable d) {
        drawable.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable d, Runnable what, long when) {
        drawable.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable d, Runnable what) {
        drawable.unscheduleSelf(what);
    }

}

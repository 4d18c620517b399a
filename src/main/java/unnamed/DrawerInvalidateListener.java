/*
 * Update listener that asks the activity's drawer layout to redraw on the next animation frame,
 * once for each frame of a value animation.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class DrawerInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ViewCompat.postInvalidateOnAnimation(activity.mDrawerLayout);
    }

    public DrawerInvalidateListener(BaseActivity activity) {
        this.activity = activity;
    }

    final BaseActivity activity;
}

package unnamed;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class DrawerInvalidateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        // Redraws the drawer layout on the next frame for every animation step.
        ViewCompat.postInvalidateOnAnimation(activity.mDrawerLayout);
    }

    public DrawerInvalidateListener(BaseActivity baseactivity) {
        activity = baseactivity;
    }

    final BaseActivity activity;
}

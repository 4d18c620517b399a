/*
 * Animation that moves a TintableSwitchCompat's thumb. On each frame it sets the position to
 * startValue plus endValue scaled by the interpolated time; with startValue 0 and endValue 1 the
 * thumb sits at 0.5 halfway through.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.obmevex.wiiudaily.ui.widget.TintableSwitchCompat;

public final class SwitchThumbAnimation extends Animation {

    final TintableSwitchCompat compat;
    final float startValue;
    final float  endValue;

    public SwitchThumbAnimation(TintableSwitchCompat compat, float startValue, float endValue) {
        this.compat = compat;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float thumbPosition = startValue + (endValue * interpolatedTime);
        TintableSwitchCompat.setThumbPosition(compat, thumbPosition);
    }

}

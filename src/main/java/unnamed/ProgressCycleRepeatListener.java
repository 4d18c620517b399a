/*
 * Animation listener that keeps a spinner cycling. On start the rotation count resets to 0. On
 * each repeat the ring's current values become its starting values, the colour advances, and the
 * start trim jumps to the end trim. The count steps through 0 to 4 and wraps from 4 back to 0.
 */
package unnamed;

import android.view.animation.Animation;

import com.obmevex.wiiudaily.ui.widget.MaterialProgressDrawable;

public final class ProgressCycleRepeatListener implements Animation.AnimationListener  {

    final MaterialProgressDrawable drawable;
    final ProgressRing ring;

    public ProgressCycleRepeatListener(MaterialProgressDrawable drawable, ProgressRing ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        MaterialProgressDrawable.setRotationCount(drawable, 0f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        ring.storeOriginals();
        ring.goToNextColor();

        ring.setStartTrim(ring.endTrim);
        // advance the rotation count
        MaterialProgressDrawable.setRotationCount(drawable, (MaterialProgressDrawable.getRotationCount(drawable)
                + 1)
                % 5f);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}

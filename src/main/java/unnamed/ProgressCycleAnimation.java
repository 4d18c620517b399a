/*
 * Animation step that ends a spinner cycle on a ProgressRing. The start trim moves to the starting
 * end trim, closing the arc, the rotation advances to the next whole step, and the arrow shrinks
 * from full size to zero.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.obmevex.wiiudaily.ui.widget.MaterialProgressDrawable;

public final class ProgressCycleAnimation extends Animation {

    final MaterialProgressDrawable drawable;
    final ProgressRing ring;

    public ProgressCycleAnimation(MaterialProgressDrawable drawable, ProgressRing ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override public void applyTransformation(float interpolatedTime, Transformation t) {

        // For example, a startingRotation of 0.5 gives floor(0.625) + 1 = 1, so the ring turns
        // from 0.5 to 1 over the animation.
        final float targetCircleVisibleRotation = (float) (Math.floor(ring.startingRotation
                / 0.8f) + 1);
        final float startTrim = ring.startingStartTrim + (ring.startingEndTrim -
                ring.startingStartTrim) * interpolatedTime;

        ring.setStartTrim(startTrim);
        final float startRotation = ring.startingRotation;
        final float rotation = startRotation + ((targetCircleVisibleRotation -
                startRotation) * interpolatedTime);

        ring.setRotation(rotation);

        ring.setArrowScale(1 - interpolatedTime);
    }

}

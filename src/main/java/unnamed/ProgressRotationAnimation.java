/*
 * One grow-and-shrink pass of a ProgressRing spinner. The end trim leads by up to 0.8 minus the
 * minimum arc, and the start trim follows by 0.8, each through its own interpolator from
 * MaterialProgressDrawable. Meanwhile the ring turns a further 0.25 and the whole drawable
 * rotates.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.obmevex.wiiudaily.ui.widget.MaterialProgressDrawable;

public final class ProgressRotationAnimation extends Animation {

    final MaterialProgressDrawable drawable;
    final ProgressRing ring;

    public ProgressRotationAnimation(MaterialProgressDrawable drawable, ProgressRing ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override public void applyTransformation(float interpolatedTime, Transformation t) {

        // The stroke width as a fraction of the ring's circumference, passed through toRadians and
        // held back from the end trim's travel.
        final float minProgressArc = (float) Math.toRadians(ring.strokeWidth /
                (2 * Math.PI * ring.centerRadius));
        final float startingEndTrim = ring.startingEndTrim;
        final float startingStartTrim = ring.startingStartTrim;
        final float startingRotation = ring.startingRotation;

        float endTrim = startingEndTrim + ((0.8f - minProgressArc) *
                MaterialProgressDrawable.getEndTrimInterpolator().getInterpolation(interpolatedTime));

        ring.setEndTrim(endTrim);

        float startTrim = startingStartTrim
                + (0.8f * MaterialProgressDrawable.getStartTrimInterpolator().getInterpolation(interpolatedTime));
        ring.setStartTrim(startTrim);

        float rotation = startingRotation + (0.25f * interpolatedTime);
        ring.setRotation(rotation);

        // Each pass adds 144 degrees, and the count from ProgressCycleRepeatListener adds 144 per
        // completed pass. So count 2 starts at 288 and ends at 432, and count 4 ends at 720, which
        // matches count 0's start of 0.
        float groupRotation = (144f * interpolatedTime)
                + (720f * (MaterialProgressDrawable.getRotationCount(drawable) / 5f));
        drawable.setRotation(groupRotation);
    }

}

/*
 * Restarts the parent view's progress animation each time it ends. First it moves the ring to its
 * next colour, stores the ring's current state as the new starting values and hides the arrow.
 */
package unnamed;

import android.view.animation.Animation;

import com.obmevex.wiiudaily.ui.widget.MaterialProgressDrawable;

public final class ProgressCycleEndListener implements Animation.AnimationListener {

    final MaterialProgressDrawable drawable;
    final ProgressRing ring;

    public ProgressCycleEndListener(MaterialProgressDrawable drawable, ProgressRing ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // set the state for the next loop
        ring.goToNextColor();
        // Storing the originals here makes the next run start from where this one stopped.
        ring.storeOriginals();
        ring.setShowArrow(false);
        // start the animation again on the parent view
        MaterialProgressDrawable.getParentView(drawable).startAnimation(MaterialProgressDrawable.getAnimation(drawable));
    }

}

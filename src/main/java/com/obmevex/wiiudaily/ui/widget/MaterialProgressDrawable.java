/*
 * Draws a progress ring, 40 dp square, and drives it with two view animations that run on the
 * parent view. One is an endlessly repeating rotation and the other is a half-length finish
 * animation. start picks between them from the ring's trim state. draw applies the current
 * rotation around the centre of the bounds before the ring paints itself. The static accessors
 * expose the parent, the animation, the rotation count and the two curves to outside code.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import unnamed.ProgressCycleAnimation;
import unnamed.ProgressCycleEndListener;
import unnamed.ProgressCycleRepeatListener;
import unnamed.ProgressDrawableCallback;
import unnamed.ProgressRing;
import unnamed.ProgressRotationAnimation;

/**
 * The Material loading spinner: a ring whose arc grows and shrinks while it turns, run by
 * animations on its parent view. Stopping while the arc is open first closes it.
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {

    /**
     * Shared curves for the arc's end and start trims, returned by getEndTrimInterpolator and
     * getStartTrimInterpolator.
     */
    private static final Interpolator END_CURVE = new DecelerateInterpolator();
    private static final Interpolator START_CURVE = new AccelerateDecelerateInterpolator();
    /**
     * Length of one full cycle in milliseconds; the finish animation runs half of it.
     */
    private static final int ANIMATION_DURATION = 1333;

    private final ProgressRing ring;
    private final View parent;
    private final int size;
    private Animation animation;
    private Animation finishAnimation;
    private float rotation;
    private float rotationCount;

    public MaterialProgressDrawable(Context context, View parent) {
        this.parent = parent;
        float density = context.getResources().getDisplayMetrics().density;
        // Intrinsic width and height are 40 dp, so 80 pixels at a density of 2.0.
        size = (int) (40 * density);
        ring = new ProgressRing(new ProgressDrawableCallback(this));
        ring.strokeWidth = 3 * density;
        // The stroke and radius scale with density in the same way as the size.
        ring.centerRadius = 8.75 * density;
        setupAnimations();
    }

    public static View getParentView(MaterialProgressDrawable drawable) {
        return drawable.parent;
    }

    public static Animation getAnimation(MaterialProgressDrawable drawable) {
        return drawable.animation;
    }

    public static float getRotationCount(MaterialProgressDrawable drawable) {
        return drawable.rotationCount;
    }

    public static void setRotationCount(MaterialProgressDrawable drawable, float rotationCount) {
        drawable.rotationCount = rotationCount;
    }

    public static Interpolator getEndTrimInterpolator() {
        return END_CURVE;
    }

    public static Interpolator getStartTrimInterpolator() {
        return START_CURVE;
    }

    public void setColorSchemeColors(int... colors) {
        ring.setColors(colors);
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    private void setupAnimations() {
        finishAnimation = new ProgressCycleAnimation(this, ring);
        finishAnimation.setInterpolator(new LinearInterpolator());
        // Integer division: 1333 / 2 gives 666 ms.
        finishAnimation.setDuration(ANIMATION_DURATION / 2);
        finishAnimation.setAnimationListener(new ProgressCycleEndListener(this, ring));
        animation = new ProgressRotationAnimation(this, ring);
        // With an infinite repeat count the rotation only stops when stop clears it from the
        // parent.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new ProgressCycleRepeatListener(this, ring));
    }

    @Override
    public void start() {
        // Resetting makes the repeating animation begin again from its start rather than carry on
        // from its last time.
        animation.reset();
        ring.storeOriginals();
        // An open arc, where the end and start trims differ, first runs the finish animation; a
        // closed arc goes straight to the rotation. The floats are compared exactly.
        if (ring.endTrim != ring.startTrim) {
            parent.startAnimation(finishAnimation);
        } else {
            ring.resetOriginals();
            parent.startAnimation(animation);
        }
    }

    @Override
    public void stop() {
        // Clearing the parent's animation stops whichever of the two is running. Then the rotation
        // goes back to 0, the arrow is hidden and the ring's stored values are reset.
        parent.clearAnimation();
        setRotation(0);
        ring.setShowArrow(false);
        ring.resetOriginals();
    }

    @Override
    public boolean isRunning() {
        // Counts as running while either animation has not yet ended.
        return !animation.hasEnded() || !finishAnimation.hasEnded();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // save and restoreToCount keep the rotation from affecting whatever the canvas draws next.
        int saveCount = canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        ring.draw(canvas, bounds);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

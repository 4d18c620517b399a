/*
 * A switch that animates its own thumb position between 0 and 1 and reports the change to a
 * separate final listener when the move ends. setChecked animates unless it is told not to. When
 * the switch is not on screen, the thumb jumps to its end and the end listener runs at once, so
 * the report still happens.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.CompoundButton;

import unnamed.SwitchAnimationEndListener;
import unnamed.SwitchThumbAnimation;

/**
 * The settings' switch. A change made with animation is reported to the final listener once the
 * thumb has moved; a change without animation (syncing to the stored value) is not reported.
 */
public class TintableSwitchCompat extends SwitchCompat {

    private CompoundButton.OnCheckedChangeListener finalListener;
    /**
     * Kept in step by setChecked and setThumbPosition, and used as the starting point of the next
     * animation.
     */
    private float thumbPosition;

    public TintableSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CompoundButton.OnCheckedChangeListener getCheckedChangeListener(TintableSwitchCompat compat) {
        return compat.finalListener;
    }

    /** The thumb's place, 0 (off) to 1 (on). */
    public static void setThumbPosition(TintableSwitchCompat compat, float position) {
        compat.thumbPosition = position;
        compat.invalidate();
    }

    public void setFinalOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        finalListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Plain setChecked calls, whether from the widget itself or from code, take the animated
        // path.
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean animate) {
        // The checked state changes at once; only the thumb lags behind.
        super.setChecked(checked);
        if (!animate) {
            thumbPosition = checked ? 1 : 0;
            return;
        }
        // Animates over the distance that is left: from 0.3 to on it moves 0.7, so a switch
        // flipped mid-move continues from where the thumb already is.
        Animation animation = new SwitchThumbAnimation(this, thumbPosition, (checked ? 1 : 0) - thumbPosition);
        animation.setDuration(200);
        SwitchAnimationEndListener endListener = new SwitchAnimationEndListener(this, checked);
        if (isShown()) {
            animation.setAnimationListener(endListener);
            startAnimation(animation);
        } else {
            // A hidden switch skips the animation but runs the end listener by hand, so the final
            // listener still hears the change.
            thumbPosition = checked ? 1 : 0;
            endListener.onAnimationEnd(animation);
        }
    }
}

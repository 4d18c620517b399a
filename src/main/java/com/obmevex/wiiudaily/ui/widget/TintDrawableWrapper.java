/*
 * A drawable wrapper that recolours the wrapped drawable with a colour filter chosen from a
 * ColorStateList. Whenever the drawable state changes, setState picks the list's colour for the
 * new state and applies, replaces or clears the filter.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.drawable.DrawableWrapper;

public class TintDrawableWrapper extends DrawableWrapper
{
    private final ColorStateList tintColorStateList;
    private final PorterDuff.Mode tintMode;
    /**
     * Starts at 0, which means no filter has been applied yet.
     */
    private int currentTintColor;

    public TintDrawableWrapper(Drawable resIcon, ColorStateList csl)
    {
        this(resIcon, csl, PorterDuff.Mode.SRC_IN);
    }

    public TintDrawableWrapper(Drawable resIcon, ColorStateList csl, PorterDuff.Mode mode)
    {
        super(resIcon);
        tintColorStateList = csl;
        tintMode = mode;
    }

    @Override
    public boolean isStateful()
    {
        // A stateful tint list makes the wrapper stateful, so views pass state changes to
        // setState.
        return (tintColorStateList != null && tintColorStateList.isStateful()) || super.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet)
    {
        boolean changed = super.setState(stateSet);

        if (tintColorStateList != null)
        {
            // The current colour is the fallback, so a state the list doesn't cover keeps the
            // existing tint.
            final int color = tintColorStateList.getColorForState(stateSet, currentTintColor);
            if (color != currentTintColor)
            {
                // A colour of 0 removes the filter instead of tinting with fully transparent
                // black.
                if (color != 0) setColorFilter(color, tintMode);
                else clearColorFilter();

                currentTintColor = color;
                // Reporting a change makes the owning view redraw with the new tint.
                changed = true;
            }
        }

        return changed;
    }
}

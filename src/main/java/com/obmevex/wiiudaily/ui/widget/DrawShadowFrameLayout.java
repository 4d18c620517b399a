/*
 * Paints a top-to-bottom gradient shadow, dark fading to clear, across the frame's full width at
 * the offset given by setShadowTopOffset. It is drawn after the children, so it lies over the
 * content. Each setter redraws the frame at once.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The main content frame: draws a soft shadow under the toolbar, at the given top offset, while
 * the toolbar shows.
 */
public class DrawShadowFrameLayout extends FrameLayout {

    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[] { 0x40000000, 0x00000000 });
    private final int shadowHeight;
    private int shadowTopOffset;
    private boolean shadowVisible = true;

    public DrawShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels; at a density of 2.0 this is 8 pixels.
        shadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
        // A FrameLayout skips its own drawing by default, so without this the shadow in draw would
        // never be painted.
        setWillNotDraw(false);
    }

    public void setShadowTopOffset(int shadowTopOffset) {
        this.shadowTopOffset = shadowTopOffset;
        invalidate();
    }

    public void setShadowVisible(boolean shadowVisible, boolean animate) {
        this.shadowVisible = shadowVisible;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first, so the shadow lands on top of them.
        super.draw(canvas);
        if (shadowVisible) {
            shadow.setBounds(0, shadowTopOffset, getWidth(), shadowTopOffset + shadowHeight);
            shadow.draw(canvas);
        }
    }
}

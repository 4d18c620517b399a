/*
 * A ScrollView whose scrolling can be turned off. While disabled, it declines the initial down
 * event of a touch and never intercepts touches meant for its children, so no drag can start.
 * While enabled, both methods defer to ScrollView unchanged.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context) {
        super(context);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    public boolean isScrollable() {
        return scrollingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Only the down event is refused: a view that returns false for it gets no later
            // events of that gesture. A gesture that began while enabled keeps scrolling even if
            // scrolling is disabled partway through.
            case MotionEvent.ACTION_DOWN:
                if (scrollingEnabled) {
                    return super.onTouchEvent(ev);
                }
                return false;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't do anything with intercepted touch events if
        // we are not scrolling
        if (scrollingEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false leaves every event of the gesture with the child it was aimed at.
            return false;
        }
    }
}

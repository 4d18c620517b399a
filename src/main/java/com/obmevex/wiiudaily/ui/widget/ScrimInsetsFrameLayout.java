package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The navigation drawer's frame: takes the system window insets and tells its callback, so the
 * drawer's header can move below the status bar.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    private OnInsetsCallback onInsetsCallback;

    public interface OnInsetsCallback {
        void onInsetsChanged(Rect insets);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) {
        this.onInsetsCallback = onInsetsCallback;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (onInsetsCallback != null) {
            onInsetsCallback.onInsetsChanged(new Rect(insets));
        }
        return true;
    }
}

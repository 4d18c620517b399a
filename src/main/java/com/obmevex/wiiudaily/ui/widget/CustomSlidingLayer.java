package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.LayerSlideEndListener;

/**
 * A layer that slides in from the right over the article (the comments). Its listener hears
 * when it starts and ends opening and closing; the offset width is how much of it shows while
 * closed.
 */
public class CustomSlidingLayer extends FrameLayout {

    public interface OnInteractListener {
        void onOpen();
        void onClose();
        void onOpened();
        void onClosed();
    }

    private OnInteractListener listener;
    private boolean opened;
    private int offsetWidth;

    public CustomSlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    public void setOffsetWidth(int offsetWidth) {
        this.offsetWidth = offsetWidth;
        if (!opened) {
            setTranslationX(closedPosition());
        }
    }

    private float closedPosition() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width - offsetWidth;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smooth) {
        if (opened) {
            return;
        }
        opened = true;
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onOpen();
        }
        slide(0, smooth);
    }

    public void closeLayer(boolean smooth) {
        if (!opened) {
            return;
        }
        opened = false;
        if (listener != null) {
            listener.onClose();
        }
        slide(closedPosition(), smooth);
    }

    private void slide(float position, boolean smooth) {
        animate().cancel();
        if (!smooth) {
            setTranslationX(position);
            finished();
            return;
        }
        animate().translationX(position).setDuration(250).setListener(new LayerSlideEndListener(this));
    }

    /** Tells the listener that the layer has finished opening or closing. */
    public void finished() {
        if (listener == null) {
            return;
        }
        if (opened) {
            listener.onOpened();
        } else {
            listener.onClosed();
        }
    }
}

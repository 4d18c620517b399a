/*
 * A text view whose link touches and long presses go through three helpers made in the
 * constructor: a link movement method, a click listener and a long-click listener, each given this
 * view. The view's touch state is reached through the static accessors. That state covers whether
 * a link is touched, the link's URL and the touch point. clearSelection ends a link touch. The two
 * setters store the listeners that the accessors hand out.
 */
package com.obmevex.wiiudaily.ui.widget.activetextviews;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ActiveTextClickListener;
import unnamed.ActiveTextLinkMovementMethod;
import unnamed.ActiveTextLongClickListener;

/**
 * A comment's text: links open through its link listener (or the browser), a long press on a
 * link offers the link menu, elsewhere it goes to the long-press listener.
 */
public class ActiveTextView extends TextView {

    public interface OnLinkClickedListener {
        void onClick(String url);
    }

    public interface OnLongPressedListener {
        void onLongPressed(int x, int y);
    }

    public final Context context;
    private OnLinkClickedListener linkClickListener;
    private OnLongPressedListener longPressListener;
    private boolean linkClickEnabled = true;
    /**
     * Set together with the long-press listener from its hideParentEntry argument, and read back
     * through isLongPressParentHidden.
     */
    private boolean longPressParentHidden;
    /**
     * True from onLinkTouchDown until clearSelection.
     */
    private boolean linkTouched;
    private String linkUrl;
    /**
     * The last touch point in view pixels; the static accessors set and read it.
     */
    private int touchX;
    private int touchY;

    public ActiveTextView(Context context) {
        // Chains to the two-argument constructor, so both constructors install the same helpers.
        this(context, null);
    }

    public ActiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setMovementMethod(new ActiveTextLinkMovementMethod(this));
        // Setting click and long-click listeners also makes the view clickable and long-clickable.
        setOnClickListener(new ActiveTextClickListener(this));
        setOnLongClickListener(new ActiveTextLongClickListener(this));
    }

    public void setLinkClickedListener(OnLinkClickedListener listener) {
        linkClickListener = listener;
    }

    public void setLongPressedListener(OnLongPressedListener listener, boolean hideParentEntry) {
        longPressListener = listener;
        longPressParentHidden = hideParentEntry;
    }

    public static OnLinkClickedListener getLinkClickListener(ActiveTextView view) {
        return view.linkClickListener;
    }

    public static OnLongPressedListener getLongPressListener(ActiveTextView view) {
        return view.longPressListener;
    }

    public static boolean isLinkClickEnabled(ActiveTextView view) {
        return view.linkClickEnabled;
    }

    public static boolean isLongPressParentHidden(ActiveTextView view) {
        return view.longPressParentHidden;
    }

    public static boolean isLinkTouched(ActiveTextView view) {
        return view.linkTouched;
    }

    public static void onLinkTouchDown(ActiveTextView view) {
        view.linkTouched = true;
    }

    public static String getLinkUrl(ActiveTextView view) {
        return view.linkUrl;
    }

    public static void setLinkUrl(ActiveTextView view, String url) {
        view.linkUrl = url;
    }

    public static int getTouchX(ActiveTextView view) {
        return view.touchX;
    }

    public static int getTouchY(ActiveTextView view) {
        return view.touchY;
    }

    public static void setTouchX(ActiveTextView view, int x) {
        view.touchX = x;
    }

    public static void setTouchY(ActiveTextView view, int y) {
        view.touchY = y;
    }

    /**
     * Ends the link touch and clears the text's selection. The link's URL stays for the long-press
     * menu that acts on it; the next touch on a link sets it anew.
     */
    public static void clearSelection(ActiveTextView view) {
        view.linkTouched = false;
        // Only Spannable text can carry a selection; other text is left as it is.
        if (view.getText() instanceof Spannable) {
            Selection.removeSelection((Spannable) view.getText());
        }
    }
}

/*
 * Wraps a tinted MenuListView in a focusable popup with a white background that sizes to its
 * content. Outside touches are enabled, and a touch interceptor sees touches on the popup. The
 * caller's listeners receive the row taps and the dismissal.
 */
package com.obmevex.wiiudaily.ui.widget.quicktooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.obmevex.wiiudaily.ui.widget.MenuListView;

import unnamed.MenuPopupTouchListener;

/**
 * A small menu that pops up at a point over a view; a touch outside it closes it.
 */
public class MenuPopupWindow extends PopupWindow {

    private final MenuListView list;

    public MenuPopupWindow(Context context, MenuListView.ToolMenuItem[] items, int tintColor,
            AdapterView.OnItemClickListener listener, PopupWindow.OnDismissListener dismissListener) {
        super(context);
        list = new MenuListView(context, items);
        list.setTintColor(tintColor);
        list.setOnItemClickListener(listener);
        list.setBackgroundColor(0xFFFFFFFF);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches and the back key can close the
        // popup.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchInterceptor(new MenuPopupTouchListener(this));
        setOnDismissListener(dismissListener);
    }

    public void show(View anchor, int x, int y) {
        // Drop-down offsets are measured from the anchor's bottom-left corner, so subtracting the
        // anchor's height measures y from its top. A touch at (50, 120) in the anchor shows the
        // menu at that point.
        showAsDropDown(anchor, x, y - anchor.getHeight());
    }
}

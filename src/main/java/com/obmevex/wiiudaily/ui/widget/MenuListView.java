/*
 * A list view built in code that shows a fixed array of menu items through a ToolMenuAdapter,
 * sized to wrap its content. setTintColor writes a color straight into the adapter and invalidates
 * the data, so the rows are rebuilt with that tint.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.os.Build;
import android.widget.ListView;

import unnamed.ToolMenuAdapter;

public class MenuListView extends ListView {
    public static final String TAG = "ListMenu";

    ToolMenuAdapter adapter;

    @SuppressWarnings("deprecation")
    public MenuListView(Context context, ToolMenuItem[] items) {
        super(context);
        adapter = new ToolMenuAdapter(getContext(), items);
        // Zero is fully transparent, which turns off the cache color hint optimisation for this
        // list.
        setCacheColorHint(0);
        setAdapter(adapter);
        // Honeycomb and later get no divider; older platforms get the bright horizontal divider
        // drawable.
        setDivider(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? null : getResources().getDrawable(android.R.drawable.divider_horizontal_bright));
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTintColor(int color) {
        adapter.tintColor = color;
        // Invalidating, rather than reporting a data change, makes the list rebuild its row views,
        // so they pick up the new tint.
        adapter.notifyDataSetInvalidated();
    }

    /**
     * Holds three ints per menu entry, handed as an array to the adapter in the constructor.
     */
    public static class ToolMenuItem {
        public int id;
        public int labelId;
        public int iconId;

        public ToolMenuItem(int id, int labelId, int iconId) {
            this.id = id;
            this.labelId = labelId;
            this.iconId = iconId;
        }
    }
}

/*
 * Array adapter that shows ToolMenuItem entries as rows with a title and an icon. New rows are
 * inflated from the tool menu item layout and keep their looked-up views in a ToolMenuViewHolder
 * tag, which recycled rows reuse. Each item's label and icon resource IDs are then resolved for
 * every row shown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ui.widget.MenuListView.ToolMenuItem;

public final class ToolMenuAdapter extends ArrayAdapter<ToolMenuItem> {

    /**
     * Color.TRANSPARENT means no tint; any other colour is applied to icons with SRC_ATOP.
     */
    public int tintColor = Color.TRANSPARENT;
    private int itemLayoutId = R.layout.tool_menu_item_layout;

    public ToolMenuAdapter(Context context, ToolMenuItem[] items) {
        super(context, R.layout.tool_menu_item_layout, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ToolMenuViewHolder holder;

        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(itemLayoutId, parent, false);

            holder = new ToolMenuViewHolder();

            holder.titleView = (TextView)view.findViewById(android.R.id.title);
            holder.iconView = (ImageView)view.findViewById(android.R.id.icon);

            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row must come from this adapter, since its tag is cast to
            // ToolMenuViewHolder.
            holder = (ToolMenuViewHolder)view.getTag();
        }

        ToolMenuItem item = getItem(position);

        holder.titleView.setText(holder.titleView.getResources().getString(item.labelId));

        Drawable icon = holder.iconView.getResources().getDrawable(item.iconId);

        if (tintColor != Color.TRANSPARENT)
            icon.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);

        holder.iconView.setImageDrawable(icon);

        return view;
    }

    @Override
    public long getItemId(int position) {
        // Row IDs come from each item's own id, not from its position.
        return getItem(position).id;
    }

}

/*
 * Caches a tool menu row's title and icon views for ToolMenuAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ToolMenuViewHolder {

    TextView titleView;
    ImageView iconView;
}

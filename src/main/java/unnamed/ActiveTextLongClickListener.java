/*
 * Handles a long press on an ActiveTextView, acting only when a long-press listener is set. A
 * press on a link shows a dialog titled with the link URL, and ActiveTextMenuClickListener handles
 * its choices by index. A press elsewhere passes the touch coordinates recorded by
 * ActiveTextLinkMovementMethod to the listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView;

public final class ActiveTextLongClickListener implements View.OnLongClickListener {

    final ActiveTextView view;

    public ActiveTextLongClickListener(ActiveTextView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {

        if (ActiveTextView.getLongPressListener(view) != null) {

            if (ActiveTextView.isLinkTouched(view)) {
                AlertDialog.Builder menuBuilder = new AlertDialog.Builder(view.getContext());

                String[] items;

                // The item order must match the indices 0 to 3 tested in
                // ActiveTextMenuClickListener; hiding the parent option only drops the last entry,
                // so the other indices stay valid.
                if (ActiveTextView.isLongPressParentHidden(view)) {
                    items = new String[] {"Open in browser", "Copy link address", "Share link"};
                } else {
                    items = new String[] {"Open in browser", "Copy link address", "Share link", "Long press parent"};
                }

                menuBuilder.setItems(items, new ActiveTextMenuClickListener(ActiveTextLongClickListener.this));

                AlertDialog menu = menuBuilder.create();
                menu.setTitle(ActiveTextView.getLinkUrl(view));
                menu.setCanceledOnTouchOutside(true);

                menu.show();
            } else {
                ActiveTextView.getLongPressListener(view).onLongPressed(ActiveTextView.getTouchX(view), ActiveTextView.getTouchY(view));
            }

            // Обнуляем выделение.
            ActiveTextView.clearSelection(view);

            return true;
        }

        // Without a listener the press is not consumed, so default long-click handling can still
        // run.
        ActiveTextView.clearSelection(view);

        return false;
    }

}

/*
 * Dismiss listener for popup windows owned by an ActiveWebTextView; dismissal runs no code here.
 */
package unnamed;

import android.widget.PopupWindow;

import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveWebTextView;

public final class ActiveWebDismissListener implements PopupWindow.OnDismissListener {

    final ActiveWebTextView view;

    public ActiveWebDismissListener(ActiveWebTextView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
    }

}

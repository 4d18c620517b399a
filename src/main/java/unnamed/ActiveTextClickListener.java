/*
 * Handles a plain tap on an ActiveTextView. When the tap missed every link and a link listener is
 * set, that listener gets onClick(null), and the view's selection is cleared in every case.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView;

public final class ActiveTextClickListener implements View.OnClickListener {

    final ActiveTextView view;

    public ActiveTextClickListener(ActiveTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        if (!ActiveTextView.isLinkTouched(view) && ActiveTextView.getLinkClickListener(view) != null) ActiveTextView.getLinkClickListener(view).onClick(null);

        // Обнуляем выделение.
        ActiveTextView.clearSelection(view);
    }

}

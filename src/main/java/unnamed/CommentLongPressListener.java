package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView;

/**
 * A long press on a comment's text away from its links goes to the comment's row.
 */
final class CommentLongPressListener implements ActiveTextView.OnLongPressedListener {

    final View row;

    CommentLongPressListener(View row) {
        this.row = row;
    }

    @Override
    public void onLongPressed(int x, int y) {
        row.performLongClick();
    }
}

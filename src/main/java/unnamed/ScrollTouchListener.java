/*
 * On any touch, stops the comments scroll view and its ancestors from intercepting the current
 * gesture. It returns false, so the touched view still handles the event itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {
    final CommentsController owner;

    ScrollTouchListener(CommentsController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.scrollView.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}

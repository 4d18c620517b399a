/*
 * Closes a MenuPopupWindow when a touch lands outside it and consumes that ACTION_OUTSIDE event.
 * Any other event returns false, so normal touch handling continues.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.obmevex.wiiudaily.ui.widget.quicktooltip.MenuPopupWindow;

public final class MenuPopupTouchListener implements View.OnTouchListener {

    final MenuPopupWindow window;

    public MenuPopupTouchListener(MenuPopupWindow window) {
        this.window = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

            window.dismiss();

            return true;
        }

        return false;
    }

}

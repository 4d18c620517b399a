/*
 * Callback for window inset changes. It moves one view below the top inset with its top margin and
 * grows another view to its base height plus that inset.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.widget.ScrimInsetsFrameLayout;

public final class InsetsMarginListener implements ScrimInsetsFrameLayout.OnInsetsCallback {
    public InsetsMarginListener(BaseActivity activity, View movedView, View grownView, int height) {
        this.activity = activity;
        this.movedView = movedView;
        this.grownView = grownView;
        this.height = height;
    }

    @Override
    public final void onInsetsChanged(Rect rect) {
        // The moved view's parent must give it MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)movedView.getLayoutParams();
        marginParams.topMargin = rect.top;
        movedView.setLayoutParams(marginParams);
        ViewGroup.LayoutParams params = grownView.getLayoutParams();
        // Example: base height 56 and top inset 24 give 80; setLayoutParams makes the new size
        // take part in the next layout.
        params.height = rect.top + height;
        grownView.setLayoutParams(params);
    }

    final BaseActivity activity;
    final View movedView;
    final View grownView;
    final int height;
}

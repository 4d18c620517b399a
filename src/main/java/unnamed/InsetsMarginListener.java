package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.widget.ScrimInsetsFrameLayout;

/**
 * Moves the first view below the top inset and grows the second view by the same inset.
 */
public final class InsetsMarginListener implements ScrimInsetsFrameLayout.OnInsetsCallback {
    public InsetsMarginListener(BaseActivity baseactivity, View view, View view1, int i) {
        activity = baseactivity;
        view2 = view;
        view3 = view1;
        height = i;
    }

    @Override
    public final void onInsetsChanged(Rect rect) {
        ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams)view2.getLayoutParams();
        marginlayoutparams.topMargin = rect.top;
        // Setting the params again is what triggers a relayout.
        view2.setLayoutParams(marginlayoutparams);
        ViewGroup.LayoutParams layoutparams = view3.getLayoutParams();
        // For example, an inset of 24 and a height of 56 give 80.
        layoutparams.height = rect.top + height;
        view3.setLayoutParams(layoutparams);
    }

    final BaseActivity activity;
    final View view2;
    final View view3;
    final int height;
}

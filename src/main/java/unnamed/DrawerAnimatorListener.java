/*
 * Animator listener that shows exactly one of the collapsed and expanded views, chosen by the
 * activity's expanded flag, when the drawer animation ends or is cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.obmevex.wiiudaily.ui.BaseActivity;

public final class DrawerAnimatorListener extends AnimatorListenerAdapter {
    @Override
    public final void onAnimationEnd(Animator animator) {
        int collapsedVisibility;
        // When expanded, the collapsed view is hidden and the expanded view shown; otherwise the
        // reverse, so the two never show together.
        if (BaseActivity.isExpanded(activity))
            collapsedVisibility = View.INVISIBLE;
        else
            collapsedVisibility = View.VISIBLE;
        BaseActivity.getCollapsedView(activity).setVisibility(collapsedVisibility);
        int expandedVisibility;
        if (!BaseActivity.isExpanded(activity))
            expandedVisibility = View.INVISIBLE;
        else
            expandedVisibility = View.VISIBLE;
        BaseActivity.getExpandedView(activity).setVisibility(expandedVisibility);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // A cancelled animation still settles both views, so neither stays in a half-switched
        // state.
        onAnimationEnd(animator);
    }

    public DrawerAnimatorListener(BaseActivity activity) {
        this.activity = activity;
    }

    final BaseActivity activity;
}

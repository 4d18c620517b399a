/*
 * Keeps the details screen in step with the comments sliding layer. When the layer starts opening,
 * it hides ads and the comments button; on phones it also updates the top margin and stops pager
 * swipes. Once the layer is open, it schedules the one-time comment setup and refreshes the
 * comment count. When the layer starts closing, it reverses these steps, destroys the fragment's
 * ad views and restores the toolbar title given at construction.
 */
package unnamed;

import android.view.ViewGroup;

import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.DetailsActivity;
import com.obmevex.wiiudaily.ui.DetailsFragment;
import com.obmevex.wiiudaily.ui.widget.CustomSlidingLayer.OnInteractListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public final class SlidingLayerListener implements OnInteractListener {
    final DetailsFragment fragment;
    final String toolbarTitle;

    public SlidingLayerListener(DetailsFragment fragment, String toolbarTitle) {
        this.fragment = fragment;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    public final void onOpen() {
        if (this.fragment.getActivity() instanceof DetailsActivity) {
            ((DetailsActivity) this.fragment.getActivity()).hideAds();
        }
        // On tablets the margin and paging are left alone; only phones inside a DetailsActivity
        // get these changes.
        if (!DetailsFragment.isTablet(this.fragment) && (this.fragment.getActivity() instanceof DetailsActivity)) {
            ((DetailsActivity) this.fragment.getActivity()).updateTopMargin(true, false, this.fragment.getActivity());
        }
        ((BaseActivity) this.fragment.getActivity()).onActionButtonAutoShowOrHide(DetailsFragment.getCommentsButton(this.fragment), false);
        // While the layer is open, pager swipes are disabled, so horizontal gestures do not move
        // to another article.
        if (!DetailsFragment.isTablet(this.fragment) && (this.fragment.getActivity() instanceof DetailsActivity)) {
            ((DetailsActivity) this.fragment.getActivity()).mPager.setPagingEnabled(false);
        }
    }

    @Override
    public final void onOpened() {
        if (!DetailsFragment.isCommentsLoaded(this.fragment)) {
            // Runs after 1000 ms on the fragment's handler; once comments are marked loaded, later
            // opens skip it.
            DetailsFragment.getHandler().postDelayed(new RegisterCommentObserverRunnable(this), 1000);
        }
        // Needs a comments controller; it runs on every open, using the post's current comment
        // count.
        DetailsFragment.getCommentsController(this.fragment).updateCommentCount(DetailsFragment.getPost(this.fragment).commentCount, DetailsFragment.getRootView(this.fragment));
    }

    @Override
    public final void onClosed() {
    }

    @Override
    public final void onClose() {
        if (this.fragment.getActivity() instanceof DetailsActivity) {
            ((DetailsActivity) this.fragment.getActivity()).showAds();
        }
        // Both ad view kinds are destroyed; other ViewGroup types in the list are left as they
        // are.
        for (ViewGroup adview : this.fragment.adViewList) {
            if (adview instanceof PublisherAdView) {
                ((PublisherAdView) adview).destroy();
            } else if (adview instanceof AdView) {
                ((AdView) adview).destroy();
            }
        }
        // The comments button comes back only when a comments controller exists.
        if (DetailsFragment.getCommentsController(this.fragment) != null) {
            ((BaseActivity) this.fragment.getActivity()).onActionButtonAutoShowOrHide(DetailsFragment.getCommentsButton(this.fragment), true);
        }
        if (!DetailsFragment.isTablet(this.fragment) && (this.fragment.getActivity() instanceof DetailsActivity)) {
            ((DetailsActivity) this.fragment.getActivity()).mPager.setPagingEnabled(true);
        }
        ((BaseActivity) this.fragment.getActivity()).setToolbarTitle(this.toolbarTitle);
    }
}

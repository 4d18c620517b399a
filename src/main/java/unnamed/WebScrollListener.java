/*
 * Responds to scroll reports from the article's web text view. It shows or hides the top area
 * through updateTopMargin and resets the view's text. Scrolling up, or reaching the top or the
 * end, shows the area; scrolling down hides it, and the layout-ready flag follows the same choice.
 * Nothing changes when there is no action bar or while the comments layer is open.
 */
package unnamed;

import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.DetailsActivity;
import com.obmevex.wiiudaily.ui.DetailsFragment;
import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveWebTextView.OnScrollChangedCallback;

public final class WebScrollListener implements OnScrollChangedCallback {
    final DetailsFragment fragment;

    public WebScrollListener(DetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(boolean endOfContent, boolean topOfPage, boolean sliderVisible, boolean scrolledUp, boolean scrolledDown) {
        // Returns early when the activity has no support action bar.
        if (DetailsFragment.getBaseActivity(this.fragment).getSupportActionBar() == null) {
            return;
        }
        // Nothing to adjust while the comments layer is open
        if (DetailsFragment.getCommentsLayer(this.fragment) != null && DetailsFragment.getCommentsLayer(this.fragment).isOpened()) {
            return;
        }
        // Mid-page, the direction decides: with topOfPage and endOfContent false and scrolledDown
        // true, updateTopMargin gets false; if neither direction is set, the margin is left alone.
        if (!topOfPage && !endOfContent) {
            if (scrolledUp) {
                DetailsFragment.setLayoutReady(this.fragment, true);
                ((DetailsActivity) this.fragment.getActivity()).updateTopMargin(true, false, this.fragment.getActivity());
                this.fragment.mWebView.resetText();
            } else if (scrolledDown) {
                DetailsFragment.setLayoutReady(this.fragment, false);
                ((DetailsActivity) this.fragment.getActivity()).updateTopMargin(false, false, this.fragment.getActivity());
                this.fragment.mWebView.resetText();
            }
            // Mid-page with the slider visible, the comments button is shown again, but only when
            // a comments controller exists.
            if (sliderVisible && DetailsFragment.getCommentsController(this.fragment) != null) {
                ((BaseActivity) this.fragment.getActivity()).onActionButtonAutoShowOrHide(DetailsFragment.getCommentsButton(this.fragment), true);
            }
        } else {
            // At the top or end of content the area is always shown, whatever the scroll
            // direction.
            DetailsFragment.setLayoutReady(this.fragment, true);
            ((DetailsActivity) this.fragment.getActivity()).updateTopMargin(true, false, this.fragment.getActivity());
            this.fragment.mWebView.resetText();
        }
    }
}

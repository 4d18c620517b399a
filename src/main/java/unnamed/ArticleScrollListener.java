/*
 * Scroll listener for the article list. On every scroll it reports a position and a direction to
 * the activity and sets the home screen's top margin from the answer. When the endless-scroll base
 * asks for more, it requests more data, skipping repeated requests.
 */
package unnamed;

import android.widget.AbsListView;

import com.obmevex.wiiudaily.ui.ArticleFragment;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.HomeActivity;
import com.obmevex.wiiudaily.ui.widget.EndlessScrollListener;

public final class ArticleScrollListener extends EndlessScrollListener {
    public ArticleScrollListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        BaseActivity activity = (BaseActivity)fragment.getActivity();
        int scrollPosition;
        int scrollDirection;
        boolean scrolled;
        // Near the top means the first visible item is at most 1 in the compact layout and at most
        // 3 otherwise; that reports 0, and anything further down reports MAX_VALUE.
        if (firstVisibleItem <= (ArticleFragment.isCompactLayout(fragment) ? 1 : 3))
            scrollPosition = 0;
        else
            scrollPosition = Integer.MAX_VALUE;
        // Example: last 5, now 3 gives 2 > 0, so MIN_VALUE (moved up); an unchanged item gives 0,
        // and a larger one gives MAX_VALUE.
        if (fragment.lastFirstVisibleItem - firstVisibleItem > 0)
            scrollDirection = Integer.MIN_VALUE;
        else
        if (fragment.lastFirstVisibleItem == firstVisibleItem)
            scrollDirection = 0;
        else
            scrollDirection = Integer.MAX_VALUE;
        scrolled = activity.onMainContentScrolled(scrollPosition, scrollDirection);
        // This is stored only after the comparison above, so the next call compares against this
        // call's item.
        fragment.lastFirstVisibleItem = firstVisibleItem;
        ((HomeActivity)fragment.getActivity()).updateTopMargin(ArticleFragment.isActionBarPinned(fragment) || scrolled, false, fragment.getActivity());
    }

    @Override
    public final void onLoadMore(int page, int itemCount) {
        // The same itemCount twice means the list has not grown since the last request, so that
        // request is skipped.
        if (fragment.lastLoadedCount != itemCount)
        {
            fragment.lastLoadedCount = itemCount;
            fragment.customLoadMoreDataFromApi(itemCount);
        } else
        {
            System.out.println(ArticleFragment.getLogTag() + "Skipped, duplicate request");
        }
    }

    final ArticleFragment fragment;
}

/*
 * Reacts to the details pager landing on a new page. It records the page index on the activity and
 * adopts the post shown by that page's fragment. It then marks that post read in a background task
 * and points the activity's swipe-refresh, shadow frame and comments button at that fragment.
 * Scroll and scroll-state callbacks are ignored.
 */
package unnamed;

import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.obmevex.wiiudaily.ui.DetailsActivity;
import com.obmevex.wiiudaily.ui.DetailsFragment;
import com.obmevex.wiiudaily.util.DataUtils.MarkArticleReadTask;

public final class DetailsPageChangeListener implements OnPageChangeListener {
    final DetailsActivity activity;

    public DetailsPageChangeListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        DetailsActivity.setSelectedArticleIndex(this.activity, position);
        DetailsFragment fragment = DetailsActivity.getPagerAdapter(this.activity).getFragment(position);
        // The fragment may not exist yet or may hold no post; then only the index is stored, while
        // the top margin and menu are still refreshed below.
        if (fragment != null && fragment.getPostObject() != null) {
            this.activity.postObj = fragment.getPostObject();
            new MarkArticleReadTask(this.activity).execute(String.valueOf(this.activity.postObj.id));
            this.activity.setSwipeRefreshLayout(fragment);
            DetailsActivity.setShadowFrameLayout(this.activity, fragment.getDrawShadowFrameLayout());
            DetailsActivity.setCommentsOpenButton(this.activity, fragment.getCommentsOpenButton());
            // The index and favorite flag are written back into the activity's intent extras, so
            // later reads of that intent see the page now shown.
            this.activity.getIntent().putExtra("selectedArticleIndex", DetailsActivity.getSelectedArticleIndex(this.activity));
            this.activity.getIntent().putExtra("articleIsFav", this.activity.postObj.isFavorite);
        }
        this.activity.updateTopMargin(true, false, this.activity);
        // The options menu is rebuilt for the newly selected page.
        ActivityCompat.invalidateOptionsMenu(this.activity);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}

package com.obmevex.wiiudaily.ui;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.obmevex.wiiudaily.util.DataUtils;

/**
 * The article pager's pages: one DetailsFragment per row of the article cursor, in its order.
 */
public class CursorPagerAdapter extends FragmentStatePagerAdapter {

    private final DetailsActivity activity;
    private final SparseArray<DetailsFragment> fragments = new SparseArray<DetailsFragment>();
    private Cursor cursor;

    public CursorPagerAdapter(FragmentManager manager, Class<DetailsFragment> fragmentClass, Cursor cursor,
            DetailsActivity activity) {
        super(manager);
        this.cursor = cursor;
        this.activity = activity;
    }

    public void swapCursor(Cursor cursor) {
        if (this.cursor == cursor) {
            return;
        }
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    /**
     * The page's fragment, made for its row when the pager has not made it yet (the pager reports
     * a selected page before its first layout); null outside the cursor.
     */
    public DetailsFragment getFragment(int position) {
        DetailsFragment fragment = fragments.get(position);
        if (fragment == null && cursor != null && cursor.moveToPosition(position)) {
            fragment = DetailsFragment.newInstance(1, position);
            fragment.onArticleChange(DataUtils.getArticleFromDatabase(activity, 0, cursor));
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DetailsFragment fragment = (DetailsFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    /** The pages' views are made here; the first page shown then gets the screen's refresh. */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        DetailsFragment shown = fragments.get(((ViewPager) container).getCurrentItem());
        if (activity.mSwipeRefreshLayout == null && shown != null && shown.getView() != null) {
            activity.setSwipeRefreshLayout(shown);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }
}

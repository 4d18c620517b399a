/*
 * Lists the stored articles for the term in the current_term_id preference. They are loaded by a
 * CursorLoader on the ArticleMeta URI and shown through ArticleAdapter. The host activity must
 * implement Listener and SwipeRefreshLayout.OnRefreshListener, because the fragment casts to both,
 * and loading more needs it to be a BaseActivity. After a drawer choice, reload() restarts the
 * loader so that the new preference is read. Further pages go through BaseActivity.onRefreshData,
 * and the loader's cursor updates whenever the provider notifies a change.
 */
package com.obmevex.wiiudaily.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.provider.ObmevexContract;
import com.obmevex.wiiudaily.ui.widget.MaterialProgressDrawable;
import com.obmevex.wiiudaily.util.DateTimeUtils;
import com.obmevex.wiiudaily.util.LogUtils;
import com.squareup.picasso.Picasso;

import unnamed.ArticleRefreshRunnable;
import unnamed.ArticleScrollListener;

/**
 * The article list of the home screen: the stored articles of the current term, newest first,
 * with pull to refresh and the next page loaded at the end of the list.
 */
public class ArticleFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    private static final String TAG = LogUtils.makeLogTag("ARTICLES");
    /**
     * The single loader ID; reload() restarts this loader, which runs onCreateLoader again.
     */
    private static final int LOADER_ARTICLES = 1;

    public interface Listener {
        void onFragmentAttached(ArticleFragment fragment);
        void onFragmentViewCreated(ArticleFragment fragment);
        void onFragmentDetached(ArticleFragment fragment);
    }

    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Public scroll state that reload() sets back to 0 along with lastLoadedCount, so a new list
     * starts from the top.
     */
    public int lastFirstVisibleItem;
    public int lastLoadedCount;
    private ListView listView;
    private ImageView progressView;
    private MaterialProgressDrawable progressDrawable;
    private ArticleAdapter adapter;

    public static ArticleFragment newInstance() {
        return new ArticleFragment();
    }

    public static String getLogTag() {
        return TAG;
    }

    /** Compact rows unless the cards layout is chosen. */
    public static boolean isCompactLayout(ArticleFragment fragment) {
        // Defaults to compact rows when card_ui has never been set.
        return !PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getBoolean("card_ui", false);
    }

    /** The toolbar stays shown while the list refreshes. */
    public static boolean isActionBarPinned(ArticleFragment fragment) {
        // False before the view exists, because the refresh layout stays null until onCreateView.
        return fragment.mSwipeRefreshLayout != null && fragment.mSwipeRefreshLayout.isRefreshing();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((Listener) context).onFragmentAttached(this);
    }

    @Override
    public void onDetach() {
        ((Listener) getActivity()).onFragmentDetached(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_articles, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        // The activity must implement OnRefreshListener, or this cast fails.
        mSwipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) getActivity());
        listView = (ListView) root.findViewById(android.R.id.list);
        // The row layout is fixed when the view is created, so a change to card_ui takes effect
        // only on a new view.
        adapter = new ArticleAdapter(getActivity(), isCompactLayout(this) ? R.layout.list_item_article : R.layout.list_item_article_card);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ArticleScrollListener(this));
        listView.setOnItemClickListener(this);
        progressView = (ImageView) root.findViewById(R.id.loading_progress);
        progressDrawable = new MaterialProgressDrawable(getActivity(), progressView);
        progressDrawable.setColorSchemeColors(getResources().getColor(R.color.accent));
        progressView.setImageDrawable(progressDrawable);
        // Shows the spinner only on a first run, before first_run_complete is stored;
        // onLoadFinished or completeRefresh hides it.
        showProgress(!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("first_run_complete", false));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((Listener) getActivity()).onFragmentViewCreated(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a configuration change, initLoader reuses the existing loader and its data instead
        // of querying again.
        getLoaderManager().initLoader(LOADER_ARTICLES, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read flags may have changed on another screen.
        listView.post(new ArticleRefreshRunnable(this));
    }

    /** Opens the tapped article in the article screen, which pages through this list. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        // The index is the row's position in the current list, sorted newest first.
        intent.putExtra("selectedArticleIndex", position);
        intent.putExtra("selectedArticle", true);
        startActivity(intent);
    }

    public ListView getListView() {
        return listView;
    }

    public CursorAdapter getAdapter() {
        return adapter;
    }

    /** The spinner that shows while the list waits for its first articles. */
    public void showProgress(boolean show) {
        // Guards calls that arrive before onCreateView, such as BaseActivity.completeRefresh.
        if (progressView == null) {
            return;
        }
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            progressDrawable.start();
        } else {
            progressDrawable.stop();
        }
    }

    /** Shows the current term's articles again (another group was chosen). */
    public void reload() {
        lastLoadedCount = 0;
        lastFirstVisibleItem = 0;
        // restartLoader discards the old query, so onCreateLoader runs again with the term just
        // stored in the preferences.
        getLoaderManager().restartLoader(LOADER_ARTICLES, null, this);
    }

    /** Asks the site for the page after the itemCount articles listed. */
    public void customLoadMoreDataFromApi(int itemCount) {
        // itemCount becomes the offset: with 20 rows listed, onRefreshData asks for the current
        // term's posts starting at 20, with only the posts flag set.
        String termId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("current_term_id", "0");
        // Featured and favourites are lists of stored articles only.
        if ("1000".equals(termId) || "2000".equals(termId) || getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).onRefreshData(itemCount, false, false, true, false, adapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The term picks the filter: "1000" is featured, "2000" is favourites, "0" is every
        // article in both lists, and any other value is a site group; a missing preference counts
        // as "0".
        String termId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("current_term_id", "0");
        String selection;
        String[] selectionArgs = null;
        if ("1000".equals(termId)) {
            selection = "article_is_featured = 1";
        } else if ("2000".equals(termId)) {
            selection = "article_is_favorite = 1";
        } else if ("0".equals(termId)) {
            selection = "article_in_all_list = 1 AND article_in_main_list = 1";
        } else {
            // A group matches its own articles and those filed under its child terms, so for term
            // "12" a post under term 30 whose parent is 12 is listed too.
            selection = "(meta_term_id = ? OR meta_parent_id = ?) AND article_in_main_list = 1";
            selectionArgs = new String[] { termId, termId };
        }
        // A null projection returns article.* from the provider's join, which gives one row per
        // article even when it is filed under several matching terms; the newest come first by GMT
        // date.
        return new CursorLoader(getActivity(), ObmevexContract.ArticleMeta.CONTENT_URI, null, selection,
                selectionArgs, "article_post_date_gmt DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
        // An empty result leaves the spinner as it was, so on a first run it keeps spinning until
        // articles arrive or completeRefresh hides it.
        if (data != null && data.getCount() > 0) {
            showProgress(false);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor so that the adapter keeps no reference to one the loader is about to
        // close.
        adapter.swapCursor(null);
    }

    /** One row per article (a compact row or a card): thumbnail, title (bold while unread), date and author. */
    static final class ArticleAdapter extends CursorAdapter {

        private final int rowLayout;

        ArticleAdapter(Context context, int rowLayout) {
            // Starts with no cursor until the loader delivers one; flag 0 turns off the adapter's
            // own requery and content observer, leaving change tracking to the loader.
            super(context, null, 0);
            this.rowLayout = rowLayout;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(rowLayout, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView title = (TextView) view.findViewById(R.id.article_title);
            title.setText(cursor.getString(cursor.getColumnIndex("article_post_title")));
            // Read rows get normal, disabled text; unread rows are bold and enabled.
            boolean read = cursor.getInt(cursor.getColumnIndex("article_is_read")) == 1;
            title.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
            title.setEnabled(!read);
            ((TextView) view.findViewById(R.id.article_date)).setText(DateTimeUtils.getFormattedDate(
                    DateTimeUtils.parseGmtDate(cursor.getString(cursor.getColumnIndex("article_post_date_gmt"))),
                    DateUtils.FORMAT_SHOW_YEAR));
            ((TextView) view.findViewById(R.id.article_author)).setText(
                    cursor.getString(cursor.getColumnIndex("article_author_name")));
            ImageView thumbnail = (ImageView) view.findViewById(R.id.article_thumbnail);
            // A missing or empty thumbnail shows the placeholder directly; otherwise Picasso shows
            // the placeholder while the image loads.
            String thumbnailUrl = cursor.getString(cursor.getColumnIndex("article_post_thumb"));
            if (thumbnailUrl == null || thumbnailUrl.isEmpty()) {
                thumbnail.setImageResource(R.drawable.article_placeholder);
            } else {
                // Picasso tracks the target ImageView, so a recycled row cancels the load started
                // for its earlier article.
                Picasso.with(context).load(thumbnailUrl).placeholder(R.drawable.article_placeholder).into(thumbnail);
            }
        }
    }
}

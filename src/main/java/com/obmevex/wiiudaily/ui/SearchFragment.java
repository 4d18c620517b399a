/*
 * Runs a site search for the query passed in through newInstance and lists the stored results. On
 * first creation onActivityCreated clears earlier search rows from the article-meta provider and
 * asks the activity's client to fetch new ones. The loader started there watches the provider, so
 * rows stored later reach the adapter through onLoadFinished. A tap opens the details screen at
 * that row's position. The host activity must be a BaseActivity that implements NoResultsCallback,
 * since it is handed to the client as the no-results callback, and it may call showNoResults.
 */
package com.obmevex.wiiudaily.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.provider.ObmevexContract;

/**
 * Search results: asks the site for the query, lists the results (stored apart from the home
 * list), and opens one in the article screen in search mode.
 */
public class SearchFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    /** Told when the site finds nothing. */
    public interface NoResultsCallback {
        void onError();
    }

    private ArticleFragment.ArticleAdapter adapter;
    private TextView emptyView;

    /**
     * The query travels in the arguments bundle under "query", so it survives the fragment being
     * recreated; onActivityCreated reads it back from there.
     */
    public static SearchFragment newInstance(String query) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        ListView list = (ListView) root.findViewById(android.R.id.list);
        emptyView = (TextView) root.findViewById(android.R.id.empty);
        // The adapter starts with no cursor, so the list stays empty until the loader delivers
        // rows.
        adapter = new ArticleFragment.ArticleAdapter(getActivity(), R.layout.list_item_article);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started on every creation, including after a restore, so stored results show even when
        // no new fetch is made; initLoader reuses an existing loader with id 99.
        getLoaderManager().initLoader(99, null, this);
        // A null saved state means a fresh search; on a restore the rows stored earlier are kept
        // and not fetched again.
        if (savedInstanceState == null) {
            BaseActivity activity = (BaseActivity) getActivity();
            // A new search starts from no results: an earlier search's would stay until new ones are stored.
            activity.getContentResolver().delete(ObmevexContract.ArticleMeta.CONTENT_URI, "meta_name = ?",
                    new String[] { "SearchResult" });
            // The cast throws a ClassCastException unless the host activity implements
            // NoResultsCallback.
            activity.clientAsynchronous.getSearchResults(activity, new String[] { getArguments().getString("query") },
                    (NoResultsCallback) activity);
        }
    }

    /** Shows the no-results message in place of the list. */
    public void showNoResults() {
        emptyView.setText(R.string.search_no_results);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        intent.putExtra("isSearch", true);
        // position is the row's index in the date-descending order set in onCreateLoader.
        intent.putExtra("selectedArticleIndex", position);
        intent.putExtra("selectedArticle", true);
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects rows named "SearchResult" with term id "0", newest post first; the delete before
        // a fresh search removes every row of that name, whatever its term.
        return new CursorLoader(getActivity(), ObmevexContract.ArticleMeta.CONTENT_URI, null,
                "meta_term_id = ? AND meta_name = ?", new String[] { "0", "SearchResult" }, "article_post_date_gmt DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor before the loader closes it, so the list no longer reads from a closed
        // cursor.
        adapter.swapCursor(null);
    }
}

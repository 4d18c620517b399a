/*
 * Hosts one SearchFragment made from the query extra of the launching intent, and tells that
 * fragment to show its empty state when it reports an error through the callback.
 */
package com.obmevex.wiiudaily.ui;

import android.app.SearchManager;
import android.os.Bundle;

import com.obmevex.wiiudaily.R;

/**
 * The searchable screen: hosts the search results for the query the search view sends.
 */
public class SearchActivity extends BaseActivity implements SearchFragment.NoResultsCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        changeColor();
        setTitle(getString(R.string.search_results));
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment with its query, so adding another here would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.search_container,
                    SearchFragment.newInstance(getIntent().getStringExtra(SearchManager.QUERY))).commit();
        }
    }

    @Override
    public void onError() {
        ((SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_container)).showNoResults();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}

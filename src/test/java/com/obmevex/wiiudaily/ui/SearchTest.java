/*
 * Robolectric tests of search: the manifest wiring from the home screen to SearchActivity, the
 * results list, the empty state and opening a result in the detail screen. search first runs the
 * home screen until the first run completes, so the site's articles are stored, and then starts
 * SearchActivity with an ACTION_SEARCH intent carrying the query. list and title read the results
 * list and the title column of the cursor at a row.
 */
package com.obmevex.wiiudaily.ui;

import static com.obmevex.wiiudaily.ServerRule.prefs;
import static com.obmevex.wiiudaily.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public ServerRule site = new ServerRule();

    private SearchActivity search(String query) {
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> prefs().getBoolean("first_run_complete", false));
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static ListView list(SearchActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private static String title(ListView list, int row) {
        Cursor cursor = (Cursor) list.getAdapter().getItem(row);
        return cursor.getString(cursor.getColumnIndex("article_post_title"));
    }

    @Test
    public void theHomeScreensSearchGoesToTheSearchScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageManager manager = app.getPackageManager();
        // The home screen's default_searchable meta-data must name SearchActivity.
        String searchable = manager.getActivityInfo(new ComponentName(app, HomeActivity.class),
                android.content.pm.PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable");
        assertEquals(".ui.SearchActivity", searchable);
        android.content.pm.ActivityInfo search = manager.getActivityInfo(new ComponentName(app, SearchActivity.class),
                android.content.pm.PackageManager.GET_META_DATA);
        // SearchActivity must point its searchable meta-data at the searchable XML resource.
        assertEquals(R.xml.searchable, search.metaData.getInt("android.app.searchable"));
    }

    @Test
    public void aSearchListsThePostsThatHoldTheWord() {
        SearchActivity activity = search("review");
        // Exactly two stored posts contain the word review, and the wait needs both before the
        // titles are checked.
        waitFor(() -> list(activity).getAdapter().getCount() == 2);
        assertEquals("Search Results", activity.getSupportActionBar().getTitle());
        assertEquals("Puzzle adventure review", title(list(activity), 0));
        assertEquals("Racing game review", title(list(activity), 1));
    }

    @Test
    public void aWordNoPostHoldsShowsTheNoResultsMessageAndNoEarlierResults() {
        SearchActivity earlier = search("review");
        waitFor(() -> list(earlier).getAdapter().getCount() == 2);
        // A second search screen runs after a successful one, to show that the new screen starts
        // without the earlier results.
        SearchActivity activity = search("zeppelin");
        TextView empty = (TextView) activity.findViewById(android.R.id.empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.search_no_results), empty.getText().toString());
        // Waiting for a cursor makes sure the zero count comes from a finished query rather than
        // from an adapter that has not loaded yet.
        waitFor(() -> ((android.support.v4.widget.CursorAdapter) list(activity).getAdapter()).getCursor() != null);
        assertEquals(0, list(activity).getAdapter().getCount());
    }

    @Test
    public void aResultOpensInSearchModeAndSwipingStaysWithinTheResults() {
        SearchActivity activity = search("review");
        waitFor(() -> list(activity).getAdapter().getCount() == 2);
        // Opens the second result.
        list(activity).performItemClick(null, 1, 1);
        Intent open = Shadows.shadowOf(activity).getNextStartedActivity();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        // The detail pager holds only the two results, not the whole article list.
        waitFor(() -> DetailsActivity.getPagerAdapter(details).getCount() == 2);
        assertEquals("Search Results", details.getSupportActionBar().getTitle());
        assertEquals("Racing game review", DetailsActivity.getPagerAdapter(details).getFragment(1).getPostObject().postTitle);
        // The results keep their list order in the pager: position 0 is the first result and
        // position 1 the second.
        assertEquals("Puzzle adventure review", DetailsActivity.getPagerAdapter(details).getFragment(0).getPostObject().postTitle);
    }
}

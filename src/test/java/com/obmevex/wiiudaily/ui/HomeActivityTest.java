/*
 * Robolectric tests of the home screen against the local site served by ServerRule: the first run,
 * paging, pull to refresh, drawer groups, marking all read, favourites, analytics, ads and the two
 * failure paths. start builds HomeActivity and waits until the first run is flagged complete and
 * the list holds five rows; list, rows and title read the list view and the cursor its adapter
 * returns for a row. Tests assert on shared preferences, on stored article counts from the
 * articles helper, on the action bar, on dialogs and toasts, and on the hits the analytics tracker
 * keeps in its own database.
 */
package com.obmevex.wiiudaily.ui;

import static com.obmevex.wiiudaily.ServerRule.articles;
import static com.obmevex.wiiudaily.ServerRule.prefs;
import static com.obmevex.wiiudaily.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ServerRule;
import com.obmevex.wiiudaily.api.AuthResponse;
import com.google.android.gms.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.VerifyClientCallback;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public ServerRule site = new ServerRule();

    /**
     * Kept so that list and rows can re-read the current activity's views while a wait is polling.
     */
    private ActivityController<HomeActivity> controller;

    private HomeActivity start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> prefs().getBoolean("first_run_complete", false) && rows() == 5);
        return controller.get();
    }

    private ListView list() {
        return (ListView) controller.get().findViewById(android.R.id.list);
    }

    private int rows() {
        ListView list = list();
        // Returns 0 while the list view is not there yet, so a wait can poll this from the moment
        // the activity starts.
        return list == null ? 0 : list.getAdapter().getCount();
    }

    private String title(int row) {
        // Each adapter item is a cursor already moved to that row, so the title is read from its
        // current position.
        android.database.Cursor cursor = (android.database.Cursor) list().getAdapter().getItem(row);
        return cursor.getString(cursor.getColumnIndex("article_post_title"));
    }

    @Test
    public void firstStartListsTheSiteNewestFirstAndCompletesTheFirstRun() {
        HomeActivity home = start();
        assertEquals("All News", home.getSupportActionBar().getTitle());
        assertEquals("Online service maintenance", title(0));
        assertEquals("Console update brings new menus", title(4));
        assertEquals("News", prefs().getString("content_type", null));
        // The stored site address begins with the loopback address, so the app talks to the test
        // server.
        assertTrue(prefs().getString("obmevex_site_url", "").startsWith("127.0.0.1:"));
    }

    @Test
    public void pagingLoadsTheRestOfTheSitePageByPage() {
        start();
        // The server answers three posts a page; the list scrolled to its end asked for the rest.
        assertEquals(5, articles("article_in_all_list = 1"));
        assertEquals(5, rows());
    }

    @Test
    public void pullToRefreshReloadsTheList() {
        HomeActivity home = start();
        // Deleting every article through the provider empties the list before the refresh is run.
        home.getContentResolver().delete(com.obmevex.wiiudaily.provider.ObmevexContract.Article.CONTENT_URI, null, null);
        waitFor(() -> rows() == 0);
        home.onRefresh();
        // At least three rows are enough here, since the first page alone brings three.
        waitFor(() -> rows() >= 3);
        assertEquals("Online service maintenance", title(0));
    }

    @Test
    public void choosingAGroupInTheDrawerListsOnlyItsArticles() {
        HomeActivity home = start();
        ViewGroup drawer = (ViewGroup) home.findViewById(R.id.navdrawer_items_list);
        TextView reviews = null;
        // Picks the drawer row whose text is exactly "Reviews"; if none matches, reviews stays
        // null and the click below throws.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if ("Reviews".contentEquals(((TextView) drawer.getChildAt(i)).getText())) {
                reviews = (TextView) drawer.getChildAt(i);
            }
        }
        reviews.performClick();
        waitFor(() -> rows() == 2);
        assertEquals("Reviews", home.getSupportActionBar().getTitle());
        // Choosing the group stores its term id, "3", as the current term.
        assertEquals("3", prefs().getString("current_term_id", null));
        assertEquals("Puzzle adventure review", title(0));
        assertEquals("Racing game review", title(1));
    }

    @Test
    public void markAllReadShowsEveryArticleRead() {
        HomeActivity home = start();
        org.robolectric.Shadows.shadowOf(home).clickMenuItem(R.id.menu_mark_all_read);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Mark all read asks first, so the dialog's positive button confirms it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> articles("article_is_read = 0") == 0);
        // A read row shows its title disabled, so the first row's title must stop being enabled.
        waitFor(() -> !((TextView) list().getChildAt(0).findViewById(R.id.article_title)).isEnabled());
    }

    @Test
    public void theFavouritesListHoldsOnlyFavourites() {
        HomeActivity home = start();
        com.obmevex.wiiudaily.api.PostObj post = com.obmevex.wiiudaily.util.DataUtils.getArticleFromDatabase(home, 103, null);
        post.isFavorite = 1;
        // The favourite flag is set on the loaded post and then stored in the background by
        // FavAsyncTask.
        new com.obmevex.wiiudaily.util.DataUtils.FavAsyncTask(home, post).execute();
        waitFor(() -> articles("article_is_favorite = 1") == 1);
        // The favourites drawer entry is opened directly with the values shown instead of through
        // a drawer click.
        BaseActivity.onDrawerItemClicked(home, new com.obmevex.wiiudaily.ui.drawer.DrawerItem(5, "2000", "Favorites"));
        waitFor(() -> rows() == 1);
        assertEquals(post.postTitle, title(0));
    }

    /** The hits the analytics tracker has stored for sending. */
    private static String hits(android.content.Context context) {
        StringBuilder hits = new StringBuilder();
        // Opens the tracker's database file directly and reads each stored hit string from the
        // hits2 table, one per line.
        android.database.sqlite.SQLiteDatabase store = context.openOrCreateDatabase("google_analytics_v4.db", 0, null);
        android.database.Cursor cursor = store.rawQuery("SELECT hit_string FROM hits2", null);
        while (cursor.moveToNext()) {
            hits.append(cursor.getString(0)).append('\n');
        }
        cursor.close();
        store.close();
        return hits.toString();
    }

    @Test
    public void leavingTheAppSendsItsAnalyticsEventToTheTracker() {
        HomeActivity home = start();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // The hit must carry the Close action and the Leave app label, written URL-encoded as
        // Leave%20app.
        waitFor(() -> hits(home).contains("ea=Close") && hits(home).contains("el=Leave%20app"));
    }

    @Test
    public void adsLoadIntoTheirFramesWhenTheSettingsEnableThem() {
        HomeActivity home = start();
        // Ads load once the billing inventory has finished, so calling this directly starts the ad
        // load.
        home.onBillingInventoryFinished();
        ViewGroup top = (ViewGroup) home.findViewById(R.id.top_adView_container);
        assertEquals("/local/home_top", ((AdView) top.getChildAt(0)).getAdUnitId());
        assertTrue(home.topAdLoaded && home.bottomAdLoaded);
    }

    @Test
    public void noConnectionShowsTheCodesMessage() {
        // The server stops before the screen starts, so the first request fails and the first run
        // never completes.
        site.server.stop();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        String message = controller.get().getString(R.string.no_connection_error);
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().getBoolean("first_run_complete", false));
    }

    @Test
    public void anUnverifiedClientIsToldWhyLoadingStopped() {
        site.server.stop();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        AuthResponse refused = new AuthResponse();
        // A default AuthResponse passed to the verify callback's success is taken as a refused
        // client, which shows the error dialog.
        new VerifyClientCallback(home.clientAsynchronous, home).success(refused, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.error_client_verify), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog finishes the home screen.
        waitFor(home::isFinishing);
    }
}

/*
 * Robolectric tests that drive the article detail screen against the local site served by
 * ServerRule. Most tests reach the screen as a user would: tapRow starts the home screen, waits
 * for the first run to finish with five listed rows, clicks a row and returns the intent the home
 * screen queued, which then builds DetailsActivity. The shown, loaded and body helpers read the
 * fragment at the pager's current page, treat it as ready once its loading view is gone, and fetch
 * the HTML last handed to its web view. Tests check that HTML, the read and favourite flags stored
 * through the content provider, the share, favourite and refresh menu items, link routing through
 * BaseUrlHandler and the in-app browser, the font size setting and the ad frames.
 */
package com.obmevex.wiiudaily.ui;

import static com.obmevex.wiiudaily.ServerRule.articles;
import static com.obmevex.wiiudaily.ServerRule.prefs;
import static com.obmevex.wiiudaily.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test gets a fresh server through the rule and builds its own activities, so no screen state
 * carries over between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * Tests call site.server.stop() to make the site unreachable and site.server.site() to build
     * links to its host.
     */
    @Rule
    public ServerRule site = new ServerRule();

    /**
     * Every test that uses shown, loaded or body must assign this first, because those helpers
     * read the pager through it.
     */
    private DetailsActivity details;

    /** Starts the home screen, waits for the list and taps the row; returns the started intent. */
    private Intent tapRow(int row) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Both conditions are needed: clicking before the adapter holds its five rows would ask
        // getChildAt for a child that does not exist yet.
        waitFor(() -> prefs().getBoolean("first_run_complete", false)
                && ((ListView) home.get().findViewById(android.R.id.list)).getAdapter().getCount() == 5);
        ListView list = (ListView) home.get().findViewById(android.R.id.list);
        // The row index is passed as both position and id, and getChildAt(row) relies on that row
        // being laid out on screen.
        list.performItemClick(list.getChildAt(row), row, row);
        // The home screen is left running; only the intent it started is handed back to the
        // caller.
        return Shadows.shadowOf(home.get()).getNextStartedActivity();
    }

    private DetailsFragment shown() {
        // The pager's current page decides which fragment is returned, so after setCurrentItem
        // this follows the new page; it can be null before that page's fragment exists.
        return DetailsActivity.getPagerAdapter(details).getFragment(details.mPager.getCurrentItem());
    }

    private boolean loaded() {
        DetailsFragment fragment = shown();
        // Ready means a fragment exists, its view is inflated and the loading view is GONE; a
        // loading view that is only INVISIBLE does not count.
        return fragment != null && fragment.getView() != null
                && fragment.getView().findViewById(R.id.details_loading).getVisibility() == View.GONE;
    }

    @Test
    public void tappingAnArticleOpensItAndMarksItRead() {
        // Row 1 is the second row of the newest-first list, whose title is checked below.
        Intent intent = tapRow(1);
        details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        waitFor(this::loaded);
        assertEquals("Puzzle adventure review", shown().getPostObject().postTitle);
        assertEquals("All News", details.getSupportActionBar().getTitle());
        // The read flag is written in the background, so this polls the stored rows instead of
        // asserting once.
        waitFor(() -> articles("article_is_read = 1 AND article_post_title = ?", "Puzzle adventure review") == 1);
    }

    @Test
    public void swipingShowsTheNeighbouringArticleAndMarksItRead() {
        details = Robolectric.buildActivity(DetailsActivity.class, tapRow(1)).setup().get();
        waitFor(this::loaded);
        // Moving from page 1 to page 2 shows the next article in list order, and loaded is waited
        // on again for that page's fragment.
        details.mPager.setCurrentItem(2);
        waitFor(this::loaded);
        assertEquals("Holiday sale starts", shown().getPostObject().postTitle);
        waitFor(() -> articles("article_is_read = 1 AND article_post_title = ?", "Holiday sale starts") == 1);
    }

    private String body() {
        // Only the most recent loadDataWithBaseURL call is seen, so a later reload of the page
        // replaces what the assertions read.
        return Shadows.shadowOf(shown().mWebView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theBodyShowsTitleAuthorDateTextImagesGalleryAndVideo() {
        details = Robolectric.buildActivity(DetailsActivity.class, tapRow(3)).setup().get();
        // loaded alone is not enough here: the wait also requires the gallery's thumbs markup, so
        // the assertions run on a body that already includes the gallery.
        waitFor(() -> loaded() && body().contains("thumbs"));
        String body = body();
        assertTrue(body.contains("Racing game review"));
        assertTrue(body.contains("Ben Critic - Dec 3, 2026"));
        assertTrue(body.contains("publisher page"));
        assertTrue(body.contains("/images/racing.png"));
        // The Vimeo embed is shown by the thumbnail the video service gives.
        assertTrue(body.contains("/images/vimeo-76979871.png"));
        assertTrue(body.contains("Track two"));
        // The first gallery collected by the web view holds two entries.
        assertEquals(2, shown().mWebView.galleries.get(0).size());
    }

    @Test
    public void aStoredGalleryArticleShowsWhileTheSiteIsUnreachable() {
        Intent intent = tapRow(3);
        // The server stops only after the home screen has listed and stored the articles, so the
        // detail screen must build this gallery article from stored data.
        site.server.stop();
        details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        waitFor(this::loaded);
        assertTrue(body().contains("Racing game review"));
    }

    /**
     * Rewrites the stored body of every article with the given title; a title that matches no row
     * changes nothing and raises no error.
     */
    private static void setBody(String title, String body) {
        android.content.ContentValues post = new android.content.ContentValues();
        post.put("article_post_content", body);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().update(
                com.obmevex.wiiudaily.provider.ObmevexContract.Article.CONTENT_URI, post, "article_post_title = ?", new String[] { title });
    }

    @Test
    public void aBodyKeepsItsAmpersandsAndUnclosedShortcodesStayText() {
        Intent intent = tapRow(0);
        // The body holds an escaped ampersand in text and in a link's query string, plus a
        // shortcode with no closing bracket.
        setBody("Online service maintenance", "Tips &amp; tricks, <a href=\"http://www.example.org/?a=1&amp;b=2\">list</a> [polldaddy poll=9");
        // The next article, made ready beside it.
        setBody("Puzzle adventure review", "Pictures: [gallery ids=\"5\"");
        // Both bodies are rewritten before the screen is built, so it reads the changed content
        // rather than what the first run stored.
        details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        waitFor(this::loaded);
        String body = body();
        assertTrue(body.contains("Tips &amp; tricks"));
        assertTrue(body.contains("?a=1&amp;b=2"));
        // The unclosed shortcode must reach the page as plain text.
        assertTrue(body.contains("[polldaddy poll=9"));
        // A store link that no installed app takes leaves the article as it is.
        Shadows.shadowOf(details.getApplication()).checkActivities(true);
        android.webkit.WebView web = shown().mWebView;
        // A true result means the web view does not load the store link itself, even though, with
        // activity checking on, no installed activity takes it.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=local.game"));
    }

    @Test
    public void shareOffersTheArticleAndFavouriteIsStored() {
        details = Robolectric.buildActivity(DetailsActivity.class, tapRow(0)).setup().get();
        waitFor(this::loaded);
        // Sharing starts a chooser, and the actual share intent travels inside it as EXTRA_INTENT.
        Shadows.shadowOf(details).clickMenuItem(R.id.menu_share);
        Intent chooser = Shadows.shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Online service maintenance"));
        Shadows.shadowOf(details).clickMenuItem(R.id.menu_fav);
        // The favourite flag is stored in the background, hence the wait on the stored rows.
        waitFor(() -> articles("article_is_favorite = 1 AND article_post_title = ?", "Online service maintenance") == 1);
    }

    @Test
    public void aSiteLinkOpensItsArticleInTheAppWithItsAds() {
        // The home screen runs only to complete the first run and is then destroyed, so the link
        // flow below starts with no home screen open.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> prefs().getBoolean("first_run_complete", false));
        home.pause().stop().destroy();
        // The link points at the test server's host, so it counts as a link to the site itself.
        String link = "https://" + site.server.site() + "/2026/12/holiday-sale/";
        com.obmevex.wiiudaily.util.UIUtils.webRequest(org.robolectric.RuntimeEnvironment.getApplication(), link, true, R.string.menu_share);
        Intent open = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A link to the site is handed to BaseUrlHandler instead of a browser.
        assertEquals(BaseUrlHandler.class.getName(), open.getComponent().getClassName());
        BaseUrlHandler handler = Robolectric.buildActivity(BaseUrlHandler.class, open).setup().get();
        // The handler finishes itself once it has started the article screen, so its started
        // intent is read only after that.
        waitFor(handler::isFinishing);
        Intent article = Shadows.shadowOf(handler).getNextStartedActivity();
        details = Robolectric.buildActivity(DetailsActivity.class, article).setup().get();
        // Opened from a link, the article sits in fragment_container rather than in the pager, so
        // it is found by id instead of through shown.
        DetailsFragment fragment = (DetailsFragment) details.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("Holiday sale starts", fragment.getPostObject().postTitle);
        // Running the main looper for two seconds lets delayed work finish; the screen must still
        // be open and the top ad frame must hold exactly one view.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!details.isFinishing()
                && ((android.view.ViewGroup) details.findViewById(R.id.top_ad_frame_dtl)).getChildCount() == 1);
        refreshReloads();
    }

    /** Refresh fetches the shown article again and the screen reloads it from its own intent. */
    private void refreshReloads() {
        // Refresh finishes this screen and starts it again with its own intent, which the
        // assertion compares with the next started activity.
        Shadows.shadowOf(details).clickMenuItem(R.id.menu_refresh_single);
        waitFor(details::isFinishing);
        assertEquals(details.getIntent(), Shadows.shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void refreshReloadsTheFirstArticle() {
        details = Robolectric.buildActivity(DetailsActivity.class, tapRow(0)).setup().get();
        waitFor(this::loaded);
        refreshReloads();
    }

    @Test
    public void anArticleIdOpensThatArticle() {
        // The article is addressed by a p query parameter instead of a path.
        Intent byId = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://" + site.server.site() + "/?p=104"));
        BaseUrlHandler handler = Robolectric.buildActivity(BaseUrlHandler.class, byId).setup().get();
        waitFor(handler::isFinishing);
        Intent article = Shadows.shadowOf(handler).getNextStartedActivity();
        // The handler passes the id on as the string extra post_id and sets the internal flag.
        assertEquals("104", article.getStringExtra("post_id"));
        assertTrue(article.getBooleanExtra("internal", false));
    }

    @Test
    public void otherLinksGoToTheInAppBrowser() {
        // A link to another host is not routed to BaseUrlHandler.
        com.obmevex.wiiudaily.util.UIUtils.webRequest(org.robolectric.RuntimeEnvironment.getApplication(),
                "http://www.example.org/status", true, R.string.menu_share);
        Intent open = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The session extra marks a custom tabs intent, which opens the page in the in-app
        // browser.
        assertTrue(open.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void theChosenFontSizeAndTheArticleAdsApply() {
        Intent intent = tapRow(2);
        // The setting is stored as the string "4" before the screen is built, and the page must
        // then carry font-size:24px.
        prefs().edit().putString("font_size", "4").commit();
        details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        waitFor(this::loaded);
        assertTrue(body().contains("font-size:24px"));
        // Ads are loaded directly; the top frame's first child must be an AdView with the
        // article-top unit id.
        details.loadAds();
        android.view.ViewGroup top = (android.view.ViewGroup) details.findViewById(R.id.top_ad_frame_dtl);
        assertEquals("/local/article_top", ((com.google.android.gms.ads.AdView) top.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void aLongPressedLinkOffersItsMenu() {
        details = Robolectric.buildActivity(DetailsActivity.class, tapRow(0)).setup().get();
        waitFor(this::loaded);
        // Setting a long-pressed link opens the popup menu that is read from the application
        // shadow next.
        com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveWebTextView.setLongPressedUrl(shown().mWebView, "http://www.example.org/status");
        android.widget.PopupWindow menu = Shadows.shadowOf(details.getApplication()).getLatestPopupWindow();
        android.widget.ListView items = (android.widget.ListView) menu.getContentView();
        assertEquals(3, items.getAdapter().getCount());
        // The item at position 1 copies the link, which the clipboard must then hold; no row view
        // is needed for the click.
        items.performItemClick(null, 1, items.getAdapter().getItemId(1));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) details.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.example.org/status", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

/*
 * An Android screen that shows articles either as a swipeable pager over a database cursor or as
 * one article fragment, depending on the "internal" intent extra. In pager mode, onCreate reads
 * the current term from default shared preferences and starts a loader. onCreateLoader turns that
 * term into a SQL selection, and onLoadFinished hands the cursor to CursorPagerAdapter and
 * restores the saved position. postObj and selectedArticleIndex hold the shown article and
 * position; the static accessors let helper runnables and the page listener change them. Ads are
 * loaded one second after creation and follow the pause, resume and destroy lifecycle. Leaving the
 * screen returns the current index to the caller through setResult.
 */
package com.obmevex.wiiudaily.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.provider.ObmevexContract;
import com.obmevex.wiiudaily.ui.widget.CustomSlidingLayer;
import com.obmevex.wiiudaily.ui.widget.DrawShadowFrameLayout;
import com.obmevex.wiiudaily.util.AdUtils;
import com.obmevex.wiiudaily.util.DataUtils;
import com.obmevex.wiiudaily.util.LogUtils;
import com.obmevex.wiiudaily.util.UIUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

import unnamed.DetailsPageChangeListener;
import unnamed.LoadAdsRunnable;
import unnamed.ColorAndAdsRunnable;
import unnamed.StopRefreshRunnable;

/**
 * Acts as the loader callback for the article cursor and as the pull-to-refresh listener for
 * whichever fragment's SwipeRefreshLayout was last registered.
 */
public class DetailsActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = DetailsActivity.class.getSimpleName();

    /**
     * Hosts the article pages in list mode; in single-article mode it is hidden, but onCreate
     * still registers the page listener on it.
     */
    public CustomViewPager mPager;

    /**
     * The article that share, favorite, copy link, refresh and read marking act on. It is null
     * until it is restored from saved state, read from the database, or taken from page 0. Its
     * string id is saved as an int across recreation.
     */
    public PostObj postObj;

    /**
     * Belongs to the current fragment and is set only through setSwipeRefreshLayout. onRefresh
     * calls setRefreshing on it without a null check, so it must be set before a refresh runs.
     */
    public SwipeRefreshLayout mSwipeRefreshLayout;

    public static final int request_code = 2;

    /**
     * Filled by AdUtils.load in loadAds. The lifecycle methods resume, pause and destroy only the
     * entries that are PublisherAdView or AdView.
     */
    public List<ViewGroup> adViewListDtl = new ArrayList<>();
    /**
     * Chooses loader 99 instead of 1, and the "Search Results" title.
     */
    boolean isSearch;
    /**
     * Read from preferences in onCreate before initLoader, because onCreateLoader builds its
     * selection from it.
     */
    private String currentTermId;
    /**
     * Pager position, taken from saved state or the intent (default 0), applied on every load and
     * sent back to the caller when the screen closes.
     */
    private int selectedArticleIndex;
    private boolean selectedArticle;
    private View commentsOpenButton;
    private MenuItem refreshMenuItem;

    /**
     * Last shown state passed to updateTopMargin; the no-argument overload reapplies it.
     */
    protected boolean articleActionBarShown;

    private CursorPagerAdapter pagerAdapter;

    /**
     * Makes the page-0 setup in onLoadFinished run only once, even when the loader delivers new
     * cursors again.
     */
    private boolean firstArticleLoaded = false;

    /**
     * Makes the restored article get marked read only on the first cursor delivery.
     */
    private boolean articleMarkedRead = false;

    private DrawShadowFrameLayout shadowFrameLayout;

    /**
     * Created with the activity on the main thread, so the delayed ad task posted from
     * onPostCreate runs on the UI thread.
     */
    private final Handler handler = new Handler();

    // Static accessors to the activity's private state
    public static int setSelectedArticleIndex(DetailsActivity activity, int selectedArticleIndex) {
        // Each setter returns the value it stored, so a caller can assign and use it in one
        // expression.
        activity.selectedArticleIndex = selectedArticleIndex;
        return selectedArticleIndex;
    }

    public static View setCommentsOpenButton(DetailsActivity activity, View commentsOpenButton) {
        activity.commentsOpenButton = commentsOpenButton;
        return commentsOpenButton;
    }

    public static CursorPagerAdapter getPagerAdapter(DetailsActivity activity) {
        return activity.pagerAdapter;
    }

    public static DrawShadowFrameLayout setShadowFrameLayout(DetailsActivity activity, DrawShadowFrameLayout shadowFrameLayout) {
        activity.shadowFrameLayout = shadowFrameLayout;
        return shadowFrameLayout;
    }

    public static int getSelectedArticleIndex(DetailsActivity activity) {
        return activity.selectedArticleIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the launching intent, so a recreated screen keeps the
        // page the user moved to rather than the original extras.
        if (savedInstanceState != null) {
            int articleObjectId = savedInstanceState.getInt("articleObjectId");
            // getInt returns 0 when the key is absent, so 0 means no article id was saved and
            // postObj stays null.
            if (articleObjectId != 0) {
                postObj = DataUtils.getArticleFromDatabase(this, articleObjectId, null);
            }
            isSearch = savedInstanceState.getBoolean("isSearch");
            selectedArticleIndex = savedInstanceState.getInt("selectedArticleIndex");
            selectedArticle = savedInstanceState.getBoolean("selectedArticle", false);
        } else {
            isSearch = getIntent().getBooleanExtra("isSearch", false);
            selectedArticleIndex = getIntent().getIntExtra("selectedArticleIndex", 0);
            selectedArticle = getIntent().getBooleanExtra("selectedArticle", false);
        }

        // True selects single-article mode; the value also controls the tablet check below and
        // whether a loader is started.
        boolean isExternal = getIntent().getBooleanExtra("internal", false);

        // On a landscape tablet, list mode returns the index and selection flag to the caller and
        // finishes. finish() does not return early, so the rest of onCreate still runs.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            if (UIUtils.isTablet(this)) {
                if (!isExternal) {
                    Intent intent = new Intent();
                    intent.putExtra("selectedArticleIndex", selectedArticleIndex);
                    intent.putExtra("selectedArticle", selectedArticle);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }

        setContentView(R.layout.activity_details);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        changeColor();

        // Set up ViewPager and backing adapter
        mPager = (CustomViewPager) findViewById(R.id.pager);
        View detailsFragmentFrame = findViewById(R.id.fragment_container);

        // Single-article mode shows one DetailsFragment in fragment_container instead of the
        // pager, and no loader or pager adapter is created.
        if (isExternal) {
            // post_id arrives as a string extra and is parsed to an int; -1 finishes the screen,
            // though this method keeps running after that call.
            int postIdExternal = Integer.parseInt(getIntent().getStringExtra("post_id"));
            if (postIdExternal == -1) {
                finish();
            }

            mPager.setVisibility(View.GONE);
            detailsFragmentFrame.setVisibility(View.VISIBLE);

            DetailsFragment detailsFragment = DetailsFragment.newInstance(1, 0);
            // The article is read from the database and given to the fragment before the
            // transaction is committed.
            postObj = DataUtils.getArticleFromDatabase(this, postIdExternal, null);
            detailsFragment.onArticleChange(postObj);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, detailsFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.commit();
        } else {
            mPager.setVisibility(View.VISIBLE);
            detailsFragmentFrame.setVisibility(View.GONE);

            // The adapter starts without a cursor; onLoadFinished swaps one in when the loader
            // delivers.
            this.pagerAdapter = new CursorPagerAdapter(getSupportFragmentManager(),
                    DetailsFragment.class, null, this);
            mPager.setAdapter(pagerAdapter);

            // Keeps one page on each side of the current one alive besides the shown page.
            mPager.setOffscreenPageLimit(1);
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        final String contentType = sharedPref.getString("content_type", "News");
        // The "0" default selects the all-content branch in onCreateLoader; "1000" and "2000" are
        // the featured and favorite lists.
        currentTermId = sharedPref.getString("current_term_id", "0");
        final String currentTermName = sharedPref.getString("current_term_name", "All " + contentType);

        setTitle(isSearch ? "Search Results" : currentTermName);

        // The listener receives this activity, through which it updates the selected index, shadow
        // layout and comments button.
        mPager.addOnPageChangeListener(new DetailsPageChangeListener(this));

        if (!isExternal) {
            // Loader 99 loads search results, loader 1 the main article list
            getSupportLoaderManager().initLoader(isSearch ? 99 : 1, null, this);
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        registerHideableHeaderView(findViewById(R.id.details_actionbar_back));

        // The single article's fragment has its views once the screen has started.
        if (getIntent().getBooleanExtra("internal", false)) {
            // The fragment committed in onCreate is looked up here, by which point it is expected
            // to be attached to fragment_container.
            setSwipeRefreshLayout((DetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        }

        final Runnable loadAdsTask = new LoadAdsRunnable(this);
        // Ad loading waits 1000 ms after creation.
        handler.postDelayed(loadAdsTask, 1000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSearch", isSearch);
        outState.putInt("selectedArticleIndex", selectedArticleIndex);
        outState.putBoolean("selectedArticle", selectedArticle);
        if (postObj != null && postObj.id != null) {
            // The id is stored as an int so onCreate can reload the article with
            // getArticleFromDatabase after recreation.
            outState.putInt("articleObjectId", Integer.parseInt(postObj.id));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection is built as literal SQL with no bound arguments, so currentTermId is
        // placed straight into the text.
        StringBuilder selection = new StringBuilder();
        final Uri baseUri = ObmevexContract.ArticleMeta.CONTENT_URI;

        switch (id) {
            // For a term such as "42", this produces "(meta_term_id = 42 OR meta_parent_id = 42)
            // AND article_in_main_list = 1", which matches the term and its child terms in the
            // main list.
            case 1: {
                // "1000" is the featured list, "2000" the favorites, "0" all content
                if (currentTermId.equals("1000"))
                    selection.append("article_is_featured = 1");
                else if (currentTermId.equals("2000"))
                    selection.append("article_is_favorite = 1");
                else if (!currentTermId.equals("0")) {
                    selection.append("(meta_term_id = ").append(currentTermId);
                    selection.append(" OR meta_parent_id = ").append(currentTermId).append(")");
                    selection.append(" AND article_in_main_list = 1");
                } else {
                    selection.append("article_in_all_list = 1");
                    selection.append(" AND article_in_main_list = 1");
                }
            }
            // Leaves the switch so the main list reaches the shared CursorLoader below; any other
            // id gets an empty selection there.
            break;
            case 99: {
                // Search results are stored as rows with term id 0 and the meta name
                // 'SearchResult'.
                selection.append("meta_term_id = 0 AND meta_name = 'SearchResult'");
                return new CursorLoader(this,
                        baseUri, null, selection.toString(), null,
                        "article_post_date_gmt DESC");
            }
        }

        // Rows are ordered newest first by GMT post date, the same order the pager shows.
        return new CursorLoader(this,
                baseUri, null, selection.toString(), null,
                "article_post_date_gmt DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // pagerAdapter is null in single-article mode, so a delivered cursor is ignored there.
        if (data != null && pagerAdapter != null) {
            pagerAdapter.swapCursor(data);

            if (postObj != null && postObj.id != null && !articleMarkedRead) {
                new DataUtils.MarkArticleReadTask(this).execute(String.valueOf(postObj.id));
                articleMarkedRead = true;
            }

            // Jumps to the saved position without animation on every cursor delivery.
            mPager.setCurrentItem(selectedArticleIndex, false);

            // For index 0, the fragment's article, shadow layout and comments button are taken
            // directly from page 0, once. That page may not exist yet, in which case postObj and
            // the views stay unchanged.
            if (selectedArticleIndex == 0 && !firstArticleLoaded) {
                firstArticleLoaded = true;
                DetailsFragment frag = (DetailsFragment) pagerAdapter.getFragment(0);
                if ((frag != null) && (frag.getPostObject() != null)) {
                    postObj = frag.getPostObject();
                    new DataUtils.MarkArticleReadTask(this).execute(String.valueOf(postObj.id));
                    shadowFrameLayout = frag.getDrawShadowFrameLayout();
                    commentsOpenButton = frag.getCommentsOpenButton();
                }
                // Applies the top margin as shown, without forcing, through the override that also
                // updates the action bar and comments button.
                updateTopMargin(true, false, this);

                // Rebuilds the menu so the favorite star matches the postObj taken from page 0.
                ActivityCompat.invalidateOptionsMenu(this);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (pagerAdapter != null) {
            // Clears the adapter's cursor when the loader is reset.
            pagerAdapter.swapCursor(null);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.details_activity_menu, menu);
        refreshMenuItem = menu.findItem(R.id.menu_refresh_single);
        setIconTheme(menu);

        MenuItem menuItem = menu.findItem(R.id.menu_fav);

        // The star comes from four drawables: the white-icon set or the other set, each with a
        // favorite and a non-favorite variant. For example, white icons with isFavorite 1 gives
        // ic_star_enabled.
        if (postObj != null) {
            if (mWhiteIcons) {
                if (postObj.isFavorite == 1)
                    menuItem.setIcon(R.drawable.ic_star_enabled);
                else
                    menuItem.setIcon(R.drawable.ic_star_enabled2);
            } else {
                if (postObj.isFavorite == 1)
                    menuItem.setIcon(R.drawable.ic_star_enabled3);
                else
                    menuItem.setIcon(R.drawable.ic_star_enabled4);
            }
        } else {
            // Without an article, the non-favorite star for the current icon theme is shown.
            Drawable starEnabled, starDisabled;
            starEnabled = getResources().getDrawable(R.drawable.ic_star_enabled2);
            starDisabled = getResources().getDrawable(R.drawable.ic_star_enabled4);
            if (menuItem != null)
                menuItem.setIcon(mWhiteIcons ? starEnabled : starDisabled);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Share, favorite and copy link act on the shown article; until there is one they do
        // nothing.
        if (postObj == null && (item.getItemId() == R.id.menu_share || item.getItemId() == R.id.menu_fav
                || item.getItemId() == R.id.menu_copy_link)) {
            // Returning true consumes the tap on these three items, so they do nothing while there
            // is no article.
            return true;
        }
        final boolean result;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                closeArticle("Home");
                result = true;
                break;
            case R.id.menu_refresh_single:
                // onRefresh does nothing unless postObj has an id; the analytics event is sent
                // whenever the title is known.
                onRefresh();
                if (postObj != null && postObj.postTitle != null) {
                    ((MyApp) getApplication()).sendBothAnalyticsEvent(
                            new String[]{getString(R.string.eventCat_Nav),  postObj.postTitle},
                            new HitBuilders.EventBuilder().setCategory(getString(R.string.eventCat_Interact)).setAction(getString(R.string.eventAction_Refresh)).setLabel(getString(R.string.eventLabel_ArticlePage)).setValue(1));
                }
                result = true;
                break;
            case R.id.menu_share:
                UIUtils.createShareIntent(this, postObj.postTitle, postObj.permalink, R.string.eventCat_Nav, R.string.eventAction_Shared, "Toolbar");
                result = true;
                break;
            case R.id.menu_fav:
                // Toggle the favorite icon and state
                boolean isChecked = postObj.isFavorite != 1;
                View view = findViewById(item.getItemId());
                if (mWhiteIcons)
                    item.setIcon(isChecked ? R.drawable.ic_star_enabled : R.drawable.ic_star_enabled2);
                else
                    item.setIcon(isChecked ? R.drawable.ic_star_enabled3 : R.drawable.ic_star_enabled4);
                view.setSelected(isChecked);
                // The in-memory object is updated first, then FavAsyncTask writes the change out
                // in the background.
                postObj.isFavorite = isChecked ? 1 : 0;
                new DataUtils.FavAsyncTask(this, postObj).execute();
                if (postObj != null) {
                    ((MyApp) getApplicationContext()).sendBothAnalyticsEvent(
                            new String[]{getString(R.string.eventCat_Nav), "Toolbar"},
                            new HitBuilders.EventBuilder().setCategory(getString(R.string.eventCat_Favorite)).setAction(isChecked ? getString(R.string.eventAction_MarkedAsFav) : getString(R.string.eventAction_RemovedFav)).setLabel(postObj.postTitle).setValue(isChecked ? 1L : -1L));
                }

                result = true;
                break;
            case R.id.menu_copy_link:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled with the title and holds the permalink as plain text.
                ClipData clip = ClipData.newPlainText(postObj.postTitle, postObj.permalink);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), postObj.permalink + " Copied to Clipboard.", Toast.LENGTH_SHORT).show();
                if (postObj != null) {
                    ((MyApp) getApplicationContext()).sendBothAnalyticsEvent(
                            new String[]{getString(R.string.eventCat_Nav), postObj.postTitle},
                            new HitBuilders.EventBuilder().setCategory(getString(R.string.eventCat_Share)).setAction(getString(R.string.eventAction_LinkToClipboard)).setLabel(postObj.permalink).setValue(1));
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tablets close this screen on any configuration change; phones reapply color and ads 100
        // ms later.
        if (UIUtils.isTablet(this)) {
            finish();
        } else {
            new Handler().postDelayed(new ColorAndAdsRunnable(this), 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the theme flag is set, the screen restarts with the same intent and no animation,
        // and the flag is cleared first so the restart happens once.
        if (resetDetailsTheme) {
            resetDetailsTheme = false;
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(intent);
        }

        // Resumes each ad view that was paused in onPause.
        for (ViewGroup adView : adViewListDtl) {
            if (adView instanceof PublisherAdView) {
                ((PublisherAdView) adView).resume();
            } else if (adView instanceof AdView) {
                ((AdView) adView).resume();
            }
        }

        mActionBarShown = false;
        setActionBarShown(true, null);
        changeColor();
    }

    @Override
    public void onPause() {
        // Ads are paused before super.onPause.
        for (ViewGroup adView : adViewListDtl) {
            if (adView instanceof PublisherAdView) {
                ((PublisherAdView) adView).pause();
            } else if (adView instanceof AdView) {
                ((AdView) adView).pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy the AdView
        for (ViewGroup adView : adViewListDtl) {
            if (adView instanceof PublisherAdView) {
                ((PublisherAdView) adView).destroy();
            } else if (adView instanceof AdView) {
                ((AdView) adView).destroy();
            }
        }
        // Clears this ad-unit flag in preferences synchronously when the screen is destroyed.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ad_unit_articleView_top_use", false).commit();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back button goes through the same close logic as the Up button, labelled "Back" for
        // analytics.
        closeArticle("Back");
    }

    /**
     * The first press closes an open comments layer on the current page; only a press with no open
     * layer leaves the screen. The layer is looked up through the pager, so in single-article mode
     * the screen always closes.
     */
    private void closeArticle(String option) {
        DetailsFragment fragByIndex = null;
        if (pagerAdapter != null) {
            fragByIndex = (DetailsFragment) pagerAdapter.getFragment(selectedArticleIndex);
        }
        CustomSlidingLayer slidingLayer = null;
        if (fragByIndex != null) {
            slidingLayer = fragByIndex.getCommentsSlidingLayer();
        }

        if (slidingLayer != null && slidingLayer.isOpened()) {
            slidingLayer.closeLayer(true);
        } else {
            if (postObj != null) {
                ((MyApp) getApplicationContext()).sendBothAnalyticsEvent(
                        new String[]{getString(R.string.eventCat_Nav), option.equals("Back") ? "NavBar" : "ToolBar"},
                        new HitBuilders.EventBuilder().setCategory(getString(R.string.eventCat_Open)).setAction(option.equals("Back") ? getString(R.string.eventAction_BackNav) : getString(R.string.eventAction_HomeNav)).setLabel(postObj.postTitle).setValue(1L));
            }

            // The result carries the current index with selectedArticle false, so the caller gets
            // the position the user reached.
            Intent intent = new Intent();
            intent.putExtra("selectedArticleIndex", selectedArticleIndex);
            intent.putExtra("selectedArticle", false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Finishes and restarts this screen with the same intent and no animation, then stops the
     * refresh spinner. It does nothing if no refresh layout has been registered.
     */
    public void completeRefresh() {
        if (mSwipeRefreshLayout != null) {
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(intent);
            runOnUiThread(new StopRefreshRunnable(this));
        }
    }

    /**
     * Pull to refresh (and Refresh) act on the shown fragment's article: the page listener sets
     * them for each page chosen, and the first page shown gets them once its views exist.
     */
    public void setSwipeRefreshLayout(DetailsFragment frag) {
        // The layout may be null; it is passed to trySetupSwipeRefresh as is, and the listener is
        // attached only when it exists.
        mSwipeRefreshLayout = frag.getSwipeRefreshLayout();
        trySetupSwipeRefresh(mSwipeRefreshLayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh needs an article id. The single post is requested again through
        // clientAsynchronous with that id as the only element.
        if (postObj != null && postObj.id != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            clientAsynchronous.getSinglePost(this, new String[]{postObj.id}, true);
        }
    }

    public void hideAds() {
        ViewGroup topAdContainer = (ViewGroup) findViewById(R.id.top_ad_frame_dtl);
        // Both frames are found by id each time, so they must exist in the current layout.
        ViewGroup botAdContainer = (ViewGroup) findViewById(R.id.bottom_ad_frame_dtl);

        topAdContainer.setVisibility(View.GONE);
        botAdContainer.setVisibility(View.GONE);

    }

    public void showAds() {
        // The frames are made visible only when AdUtils reports ads enabled; otherwise they keep
        // their current visibility.
        if (AdUtils.isAdsEnabled(this)) {
            ViewGroup topAdContainer = (ViewGroup) findViewById(R.id.top_ad_frame_dtl);
            ViewGroup botAdContainer = (ViewGroup) findViewById(R.id.bottom_ad_frame_dtl);

            topAdContainer.setVisibility(View.VISIBLE);
            botAdContainer.setVisibility(View.VISIBLE);
        }
    }

    public void loadAds() {
        LogUtils.LOGD(TAG, "loadAds - start");

        AdUtils adUtil = new AdUtils(this);

        topAdFrameDtl = (ViewGroup) findViewById(R.id.top_ad_frame_dtl);
        ViewGroup botAdFrame = (ViewGroup) findViewById(R.id.bottom_ad_frame_dtl);

        // load fills adViewListDtl and returns two flags: index 0 for the top ad, index 1 for the
        // bottom ad.
        boolean[] adsLoaded = adUtil.load(adViewListDtl, topAdFrameDtl, botAdFrame, 512);
        topAdLoaded = adsLoaded[0];
        bottomAdLoaded = adsLoaded[1];

        if (topAdLoaded) {
            // The current page's web view receives the top ad frame's height; the single-article
            // screen has no pager, and its article is the fragment in fragment_container.
            DetailsFragment frag = pagerAdapter != null
                    ? (DetailsFragment) pagerAdapter.getFragment(selectedArticleIndex)
                    : (DetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (frag != null) {
                if (frag.mWebView != null) {
                    // getHeight returns the frame's current laid-out height, which is 0 if layout
                    // has not happened yet.
                    frag.mWebView.setAdClearance(topAdFrameDtl.getHeight());
                }
            }
        }
    }

    @Override
    public void updateTopMargin(boolean isShown, boolean force, Context context) {
        // The base class applies the margin first; this override then records the state and
        // updates the action bar together with the comments button.
        super.updateTopMargin(isShown, force, context);
        // Stores the shown state so the no-argument overload can reapply it with force set to
        // true.
        this.articleActionBarShown = isShown;
        setActionBarShown(isShown, commentsOpenButton);
    }

    public void updateTopMargin() {
        // Reapplies the last recorded action-bar state with force set to true.
        updateTopMargin(articleActionBarShown, true, this);
    }

}

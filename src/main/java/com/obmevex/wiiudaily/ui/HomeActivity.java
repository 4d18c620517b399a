/*
 * Hosts the article list screen with a navigation drawer. onCreate sets the drawer flag before the
 * base class runs, inflates the layout and finds or adds the ArticleFragment by tag. It then
 * restores the selected index, post and title from saved state; on a fresh start it instead resets
 * the current-term preferences and calls verifyClient. It also requests a Disqus token refresh
 * when DateTimeUtils reports the stored expiry as close. Swipe refresh, billing completion and
 * fragment callbacks trigger data reloads and ad loading, while the ad views in adViewList follow
 * resume, pause and destroy.
 */
package com.obmevex.wiiudaily.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.Utilities;
import com.obmevex.wiiudaily.ui.widget.CustomSlidingLayer;
import com.obmevex.wiiudaily.ui.widget.DrawShadowFrameLayout;
import com.obmevex.wiiudaily.ui.widget.InAppBillingHelper;
import com.obmevex.wiiudaily.util.AdUtils;
import com.obmevex.wiiudaily.util.DataPreservation;
import com.obmevex.wiiudaily.util.DataUtils;
import com.obmevex.wiiudaily.util.DateTimeUtils;
import com.obmevex.wiiudaily.util.LogUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigChangeRunnable;
import unnamed.RefreshStopRunnable;

public class HomeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
    ArticleFragment.Listener, InAppBillingHelper.Listener {

    private static final String TAG = LogUtils.makeLogTag("HOME");
    /**
     * Static, so shared by all instances; onConfigurationChanged posts ConfigChangeRunnable on it.
     */
    private static final Handler handler = new Handler();
    /**
     * Stays 0 in this class, so getSelectedNavDrawerItem returns navDrawerItemSelected.
     */
    private int drawerSelection = 0;

    public static String getTag() { return TAG; }

    public boolean selectedArticle;
    public int selectedArticleIndex;
    protected boolean homeActionBarShown;
    public CharSequence actionTitle;

    protected int navDrawerItemSelected;

    public List<ViewGroup> adViewList = new ArrayList<ViewGroup>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so it already holds while the base class's onCreate runs.
        isDrawerActivity = true;
        super.onCreate(savedInstanceState);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        navDrawerItemSelected = FIRST_LIST_ITEM;

        // Sent on every creation, including recreation from saved state.
        sendBroadcast(new Intent("com.obmevex.wiiudaily.receiver.ACTION_CLEAR_NEW_ARTICLES"));

        setContentView(R.layout.activity_home);

        // Both branches call initArticleFragment; after recreation the fragment manager usually
        // still holds the tagged fragment, so it is found instead of replaced.
        if (savedInstanceState != null) {
            initArticleFragment();
            selectedArticleIndex = savedInstanceState.getInt("selectedArticleIndex");
            selectedArticle = savedInstanceState.getBoolean("selectedArticle", selectedArticle);
            // getInt returns 0 for a missing key, which matches onSaveInstanceState storing
            // nothing when the post has no id.
            int postId = savedInstanceState.getInt("postId");
            if (postId != 0) {
                postObj = DataUtils.getArticleFromDatabase(this, postId, null);
            }
            actionTitle = savedInstanceState.getCharSequence("actionTitle");
        } else {
            // On a fresh start the term resets to id "0" and name "All " plus mContentType; commit
            // writes synchronously before verifyClient runs.
            initArticleFragment();
            selectedArticleIndex = 0;
            editor.putString("current_term_id", "0");
            editor.putString("current_term_name", "All " + mContentType);
            editor.commit();
            clientAsynchronous.verifyClient(this);
        }

        changeColor();
        // actionTitle is null on a fresh start, giving the default title; setTitle also stores the
        // value back into actionTitle.
        setTitle(actionTitle == null ? "All " + mContentType : actionTitle);

        mDrawShadowFrameLayout = (DrawShadowFrameLayout) findViewById(R.id.main_frame);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The detail frame exists only in some layouts, hence the null check before colouring it.
        if (isTablet && isLandscape) {
            View detailFrame = mDrawerLayout.findViewById(R.id.detail_frame);
            if (detailFrame != null) {
                detailFrame.setBackgroundColor(mBgPrimaryColor);
            }
        }

        // Disqus data lives in a separate preference file; the expiry defaults to -1 when never
        // stored. A missing refresh token becomes the text "null" through String.valueOf, and the
        // array order is grant type, secret, key, token.
        SharedPreferences disqusSp = getSharedPreferences("com.obmevex.wiiudaily_disqus_preferences", Context.MODE_PRIVATE);
        if (DateTimeUtils.isTokenExpiring(disqusSp.getLong("disqus_expire_date", -1), 7)) {
            String refreshToken = disqusSp.getString("disqus_refresh_token", null);
            String apiKey = sp.getString("disqus_app_api_key", null);
            String apiSecret = sp.getString("disqus_app_api_secret", null);
            clientAsynchronous.getDisqusTokenRefresh(this, new String[] { "refresh_token", apiSecret, apiKey, String.valueOf(refreshToken) });
        }
    }

    @Override
    public void completeRefresh(boolean success) {

        // After the first successful refresh, the first-run flag is set and the activity
        // recreated. Otherwise, including a failed first run, stopping the refresh goes to the UI
        // thread, but only when the fragment and its swipe layout exist.
        super.completeRefresh(success);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean firstRunComplete = Utilities.isFirstRunComplete(this, sp);
        if (!firstRunComplete && success) {
            sp.edit().putBoolean("first_run_complete", true).commit();
            recreate();
        } else if (articleFragment != null && articleFragment.mSwipeRefreshLayout != null){
            runOnUiThread(new RefreshStopRunnable(this));
        }
    }

    @Override
    protected int getSelectedNavDrawerItem() {
        return drawerSelection == 0 ? navDrawerItemSelected : -1;
    }

    @Override
    protected void setSelectedNavDrawerItem(int item, int id) {
        navDrawerItemSelected = item;
        super.setSelectedNavDrawerItem(item, id);
    }

    /**
     * Looking up by tag first avoids adding a second ArticleFragment after recreation; commit is
     * asynchronous, so the fragment is not attached yet when this returns.
     */
    private void initArticleFragment() {
        articleFragment = (ArticleFragment) getSupportFragmentManager().findFragmentByTag("ArticleFragment");
        if (articleFragment == null) {
            articleFragment = ArticleFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.article_container, articleFragment, "ArticleFragment");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        handleStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putInt("selectedArticleIndex", selectedArticleIndex);
        if (postObj != null && postObj.id != null) {
            // Here the id is parsed to an int, which throws NumberFormatException for a
            // non-numeric id; onCreate reads it back with getInt.
            outState.putInt("postId", Integer.parseInt(postObj.id));
        }
        outState.putBoolean("selectedArticle", selectedArticle);
        outState.putCharSequence("actionTitle", actionTitle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {

        // layer stays null when there is no details fragment or it has no comments layer.
        CustomSlidingLayer layer = null;
        final DetailsFragment detailsFragment =
                (DetailsFragment) getSupportFragmentManager().findFragmentById(R.id.details_fragment);
        if (detailsFragment != null) {
            layer = detailsFragment.getCommentsSlidingLayer();
        }

        // Order matters: an open drawer takes the back press first, then an open comments layer,
        // and only then does the app log the leave event and finish.
        if (isNavDrawerOpen()) {
            super.onBackPressed();
        } else {
            if (layer != null && layer.isOpened()) {
                layer.closeLayer(true);
            } else {
                final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                // If no content type is stored, the default name is "All News".
                final String termName = sp.getString("current_term_name",
                        "All " + sp.getString("content_type", "News"));
                final MyApp app = (MyApp)getApplicationContext();
                app.sendBothAnalyticsEvent(
                        new String[] { getString(R.string.ga_customMetric_categoryName), termName },
                        new HitBuilders.EventBuilder()
                                .setCategory(getString(R.string.ga_eventCategory_navigation))
                                .setAction(getString(R.string.ga_eventAction_close))
                                .setLabel(getString(R.string.ga_eventLabel_leaveApp))
                                .setValue(1));

                finish();
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // The flag is cleared before restarting with the same intent and no animation; the rest of
        // onResume still runs on this finishing instance.
        if (resetMainTheme) {
            resetMainTheme = false;
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            startActivity(intent);
        }

        for (ViewGroup adLayout : adViewList) {
            if (adLayout instanceof PublisherAdView) {
                ((PublisherAdView)adLayout).resume();
            } else if (adLayout instanceof AdView) {
                ((AdView) adLayout).resume();
            }
        }

        setActionBarShown(true, null);

        changeColor();
    }

    @Override
    public void onPause() {

        // Ads are paused before super.onPause, mirroring onResume, where they resume after super.
        for (ViewGroup adLayout : adViewList) {
            if (adLayout instanceof PublisherAdView) {
                ((PublisherAdView)adLayout).pause();
            } else if (adLayout instanceof AdView) {
                ((AdView) adLayout).pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {

        for (ViewGroup adLayout : adViewList) {
            if (adLayout instanceof PublisherAdView) {
                ((PublisherAdView)adLayout).destroy();
            } else if (adLayout instanceof AdView) {
                ((AdView) adLayout).destroy();
            }
        }
        // Constructed only for whatever its constructor does; the object is not kept.
        new DataPreservation(getApplicationContext(), "0");
        SharedPreferences adSp = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs on every destroy, so the flag is false again the next time the app starts this
        // screen.
        adSp.edit().putBoolean("ad_unit_articleView_top_use", false).commit();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The landscape-tablet menu is inflated in addition to menu_home, not instead of it.
        if (isTablet && isLandscape) {
            getMenuInflater().inflate(R.menu.menu_home_landscape_tablet, menu);
        }
        getMenuInflater().inflate(R.menu.menu_home, menu);

        SearchManager sm = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView sv = new SearchView(this);
        sv.setSearchableInfo(sm.getSearchableInfo(getComponentName()));
        sv.setIconifiedByDefault(true);

        setIconTheme(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs only on a first creation, not when restoring from saved state.
        if (savedInstanceState == null) {
            new DataUtils.UpdateNewFlag(getApplicationContext(), true).execute();
        }

        registerHideableHeaderView(findViewById(R.id.headerbar));
    }

    @Override
    public void setTitle(final CharSequence title) {

        // Stored even without an action bar, so onSaveInstanceState still saves the title.
        actionTitle = title;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(actionTitle);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // Re-inflating replaces the whole view tree; ConfigChangeRunnable runs 100 ms later on the
        // shared handler.
        setContentView(R.layout.activity_home);
        handler.postDelayed(new ConfigChangeRunnable(this), 100);
    }

    @Override
    public void onRefresh() {

        // A missing fragment passes a null adapter to onRefreshData.
        onRefreshData(0, true, true, true, true,
                articleFragment == null ? null : articleFragment.getAdapter());
    }

    @Override
    public void onBillingInventoryFinished() {
        loadAds();
    }

    public void loadAds() {

        // The top frame is kept in a field and the bottom one only locally; index 0 of the result
        // is the top ad flag, index 1 the bottom.
        topAdFrame = (ViewGroup) mDrawerLayout.findViewById(R.id.top_adView_container);
        ViewGroup bottomAdFrame = (ViewGroup) mDrawerLayout.findViewById(R.id.bottom_adView_container);
        boolean[] adsLoaded = new AdUtils(this)
            .load(adViewList, topAdFrame, bottomAdFrame, 256);
        topAdLoaded = adsLoaded[0];
        bottomAdLoaded = adsLoaded[1];
    }

    @Override
    public void onFragmentAttached(final ArticleFragment fragment) { }

    @Override
    public void onFragmentViewCreated(final ArticleFragment fragment) {
        // Looked up from the activity rather than from mDrawerLayout, unlike loadAds.
        topAdFrame = (ViewGroup) findViewById(R.id.top_adView_container);
    }

    @Override
    public void onFragmentDetached(final ArticleFragment fragment) { }

    public void updateGroups() {
        createNavDrawerItems();
    }

    @Override
    public void updateTopMargin(final boolean isHomeShown, final boolean force,
            final Context context) {
        // Skipped when the shown state is unchanged, unless forced; homeActionBarShown is updated
        // only after the base class runs.
        if (homeActionBarShown != isHomeShown || force) {
            super.updateTopMargin(isHomeShown, force, context);
            homeActionBarShown = isHomeShown;
            setActionBarShown(isHomeShown, null);
        }
    }

    public void updateTopMargin() {
        // Re-applies the current shown state with force, so the base update always runs.
        updateTopMargin(homeActionBarShown, true, this);
    }
}

/*
 * Shared base for the app's screens. onCreate reads theme and layout preferences and creates the
 * site API clients; setContentView wires up the toolbar and, when isDrawerActivity is set, the
 * navigation drawer. The drawer is rebuilt from the stored groups and the account preferences when
 * a list is chosen, when the screen starts and when a refresh succeeds. Refreshes go through
 * onRefreshData, which sets ClientAsynchronous's ready flags and starts the first request needed;
 * completeRefresh ends them. The static helpers let the listener classes reach private state and
 * act on this activity.
 */
package com.obmevex.wiiudaily.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.ClientAsynchronous;
import com.obmevex.wiiudaily.api.ClientSynchronous;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.prefs.SettingsActivity;
import com.obmevex.wiiudaily.provider.ObmevexContract;
import com.obmevex.wiiudaily.ui.drawer.DrawerItem;
import com.obmevex.wiiudaily.ui.widget.DrawShadowFrameLayout;
import com.obmevex.wiiudaily.ui.widget.InAppBillingHelper;
import com.obmevex.wiiudaily.ui.widget.ScrimInsetsFrameLayout;
import com.obmevex.wiiudaily.util.ColorUtils;
import com.obmevex.wiiudaily.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionBarClickListener;
import unnamed.ActionBarDrawableCallback;
import unnamed.ActivityClickListener;
import unnamed.ActivityFinishListener;
import unnamed.DialogDismissListener;
import unnamed.DialogLauncherListener;
import unnamed.DrawerAnalyticsListener;
import unnamed.DrawerAnimatorListener;
import unnamed.DrawerInvalidateListener;
import unnamed.DrawerItemClickListener;
import unnamed.InsetsMarginListener;
import unnamed.MarkAllReadDialogListener;
import unnamed.NavDrawerOpenListener;
import unnamed.NavDrawerToggleListener;
import unnamed.NoOpDialogClickListener;
import unnamed.PreferencesLauncherListener;
import unnamed.RefreshStartRunnable;

/**
 * The AppCompat base of every screen: theme colours, the toolbar that hides on scroll, the
 * navigation drawer (for drawer screens) with the site's groups, refresh through the site API,
 * and the error messages.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Drawer rows before the article lists are the screens' entries: the settings first. */
    public static final int FIRST_LIST_ITEM = 3;
    /**
     * Below FIRST_LIST_ITEM, so isNavigationItem treats it as a screen entry rather than a list.
     */
    public static final int NAVDRAWER_SETTINGS = 0;

    /**
     * Static flags shared by every screen in the process; they outlive any single activity.
     */
    public static boolean resetMainTheme;
    public static boolean resetDetailsTheme;
    public static boolean resetSettingsTheme;
    public static boolean resetSearchMainTheme;

    /** Comment vote and thread colours and icons, loaded with the theme. */
    public static int highlightBlue;
    /**
     * Static and replaced in each new screen's onCreate, so all screens share the drawables loaded
     * last.
     */
    public static Drawable upNorm;
    public static Drawable upSel;
    public static Drawable dnNorm;
    public static Drawable dnSel;
    public static Drawable btnMax;
    public static Drawable btnMin;

    protected boolean isDrawerActivity;
    public boolean isTablet;
    public boolean isLandscape;
    public int mBgPrimaryColor;
    public int mTitleBarColor;
    public int mTitleTextColor;
    public int mAccentColor;
    public String mContentType;
    public DrawShadowFrameLayout mDrawShadowFrameLayout;
    public DrawerLayout mDrawerLayout;
    public ArticleFragment articleFragment;
    public PostObj postObj;
    public ClientAsynchronous clientAsynchronous;
    public ClientSynchronous clientSynchronous;
    public Toolbar mActionBarToolbar;
    public boolean mDarkTheme;
    public boolean mWhiteIcons;
    /**
     * Public state; setActionBarShown updates the private actionBarShown below, not this field.
     */
    public boolean mActionBarShown = true;
    public int mFgSecondaryColor;
    public ViewGroup topAdFrameDtl;
    public ViewGroup topAdFrame;
    public boolean topAdLoaded;
    public boolean bottomAdLoaded;
    /**
     * True from onSaveInstanceState until the next onResume or handleStart; onClientServerFail
     * shows no dialog while it is set.
     */
    public boolean inOnSavedState;
    /**
     * Set by closeNavDrawer just before the drawer starts to close.
     */
    public boolean drawerClosedByPress;

    /**
     * Created along with the activity, so it posts to the main thread's looper.
     */
    private final Handler handler = new Handler();
    /**
     * Views that slide together with the toolbar; registerHideableHeaderView keeps out nulls and
     * duplicates.
     */
    private final List<View> hideableHeaderViews = new ArrayList<View>();
    /**
     * The toolbar state that onMainContentScrolled keeps when a scroll gives no clear direction.
     */
    private boolean actionBarShown = true;
    /**
     * Whether the drawer shows the accounts; updateExpandedState animates between the two views.
     */
    private boolean expanded;
    private View collapsedView;
    private View expandedView;

    /**
     * These static accessors let the listener classes reach private fields.
     */
    public static Handler getHandler(BaseActivity activity) {
        return activity.handler;
    }

    public static boolean isExpanded(BaseActivity activity) {
        return activity.expanded;
    }

    public static void setExpanded(BaseActivity activity, boolean expanded) {
        activity.expanded = expanded;
    }

    public static View getCollapsedView(BaseActivity activity) {
        return activity.collapsedView;
    }

    public static View getExpandedView(BaseActivity activity) {
        return activity.expandedView;
    }

    /**
     * Positions 0 to 2 are screen entries; 3 and above are article lists.
     */
    public static boolean isNavigationItem(int position) {
        return position < FIRST_LIST_ITEM;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to "News", so the all list is titled "All News" unless the setting changes it.
        mContentType = sp.getString("content_type", "News");
        isTablet = UIUtils.isTablet(this);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mDarkTheme = sp.getBoolean("dark_theme", false);
        // Icons are white when the icon colour setting is 1, which is also its default, or when
        // the dark theme is on.
        mWhiteIcons = sp.getInt("obmevex_icon_color_pref", 1) == 1 || mDarkTheme;
        // The preference fields above are set before super.onCreate, so anything that runs during
        // the base onCreate already sees them.
        super.onCreate(savedInstanceState);
        clientAsynchronous = new ClientAsynchronous(this);
        clientSynchronous = new ClientSynchronous(this);
        highlightBlue = getResources().getColor(R.color.accent);
        upNorm = getResources().getDrawable(R.drawable.ic_vote_up);
        upSel = getResources().getDrawable(R.drawable.ic_vote_up_selected);
        dnNorm = getResources().getDrawable(R.drawable.ic_vote_down);
        dnSel = getResources().getDrawable(R.drawable.ic_vote_down_selected);
        btnMax = getResources().getDrawable(R.drawable.ic_expand);
        btnMin = getResources().getDrawable(R.drawable.ic_collapse);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Subclasses must set isDrawerActivity before calling setContentView, because the drawer
        // is set up only here.
        super.setContentView(layoutResID);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        mActionBarToolbar = toolbar;
        // A layout without this toolbar gets no support action bar from it and no toolbar click.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setOnClickListener(new ActionBarClickListener(this));
        }
        mDrawShadowFrameLayout = (DrawShadowFrameLayout) findViewById(R.id.main_frame);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (isDrawerActivity && mDrawerLayout != null) {
            setupNavDrawer(toolbar);
        }
    }

    /**
     * Expects the header, navdrawer, toggle, site title, items list and accounts views in the
     * layout; each is used without a null check.
     */
    private void setupNavDrawer(Toolbar toolbar) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_drawer);
            toolbar.setNavigationContentDescription(R.string.navdrawer_open);
            toolbar.setNavigationOnClickListener(new NavDrawerOpenListener(this));
        }
        mDrawerLayout.addDrawerListener(new DrawerAnalyticsListener(this));
        View header = findViewById(R.id.navdrawer_header);
        ScrimInsetsFrameLayout navDrawer = (ScrimInsetsFrameLayout) findViewById(R.id.navdrawer);
        navDrawer.setOnInsetsCallback(new InsetsMarginListener(this, findViewById(R.id.navdrawer_header_content),
                header, getResources().getDimensionPixelSize(R.dimen.navdrawer_header_height)));
        header.setOnClickListener(new ActivityClickListener(this));
        findViewById(R.id.navdrawer_expand_toggle).setOnClickListener(new NavDrawerToggleListener(this));
        collapsedView = findViewById(R.id.navdrawer_items_list);
        // Both views are kept for the cross-fade in updateExpandedState.
        expandedView = findViewById(R.id.navdrawer_accounts);
        ((TextView) findViewById(R.id.navdrawer_site_title)).setText(getString(R.string.app_name));
        createNavDrawerItems();
    }

    /** Fills the drawer: the article lists (all, featured, favourites) and the site's groups. */
    protected void createNavDrawerItems() {
        ViewGroup list = (ViewGroup) findViewById(R.id.navdrawer_items_list);
        // Screens without a drawer list return here.
        if (list == null) {
            return;
        }
        // Clears the old views first, so each call rebuilds the drawer instead of appending to it.
        list.removeAllViews();
        List<DrawerItem> items = new ArrayList<DrawerItem>();
        items.add(new DrawerItem(NAVDRAWER_SETTINGS, null, getString(R.string.settings)));
        items.add(new DrawerItem(FIRST_LIST_ITEM, "0", "All " + mContentType));
        items.add(new DrawerItem(FIRST_LIST_ITEM + 1, "1000", getString(R.string.navdrawer_featured)));
        items.add(new DrawerItem(FIRST_LIST_ITEM + 2, "2000", getString(R.string.navdrawer_favorites)));
        // Groups come sorted by name and follow the fixed entries.
        Cursor cursor = getContentResolver().query(ObmevexContract.Group.CONTENT_URI, null, null, null, "group_name");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // items already holds 4 entries at this point, so the first group gets position 3
                // + 4 - 1 = 6 and the next 7, after the lists at 3, 4 and 5.
                items.add(new DrawerItem(FIRST_LIST_ITEM + items.size() - 1,
                        cursor.getString(cursor.getColumnIndex("group_id")),
                        cursor.getString(cursor.getColumnIndex("group_name"))));
            }
            cursor.close();
        }
        LayoutInflater inflater = getLayoutInflater();
        // The accounts are rebuilt on every call too, so a change in sign-in shows at the next
        // rebuild.
        createAccountItems(inflater);
        // The base returns -1, which matches no item, so nothing is highlighted unless a subclass
        // overrides it.
        int selected = getSelectedNavDrawerItem();
        for (DrawerItem item : items) {
            TextView row = (TextView) inflater.inflate(R.layout.navdrawer_item, list, false);
            row.setText(item.title);
            row.setTextColor(item.position == selected ? mAccentColor : Color.BLACK);
            row.setOnClickListener(new DrawerItemClickListener(this, item.position, item));
            list.addView(row);
        }
    }

    /** The drawer's accounts: who is signed in to Disqus and WordPress, each row asking to sign out. */
    private void createAccountItems(LayoutInflater inflater) {
        ViewGroup accounts = (ViewGroup) findViewById(R.id.navdrawer_accounts);
        accounts.removeAllViews();
        // Each account keeps its own preference file.
        SharedPreferences disqus = getSharedPreferences("com.obmevex.wiiudaily_disqus_preferences", MODE_PRIVATE);
        SharedPreferences wordpress = getSharedPreferences("com.obmevex.wiiudaily_wordpress_preferences", MODE_PRIVATE);
        String wordpressUser = wordpress.getString("wp_name", null);
        // Sign-out clears the token and keeps the name, so the token tells who is signed in.
        if (disqus.getString("disqus_access_token", null) != null) {
            addAccountRow(inflater, accounts, getString(R.string.navdrawer_sign_out, "Disqus", disqus.getString("disqus_username", null)),
                    new PreferencesLauncherListener(this));
        }
        // WordPress counts as signed in whenever a name is stored, and its listener receives the
        // wp_logged_in flag.
        if (wordpressUser != null) {
            addAccountRow(inflater, accounts, getString(R.string.navdrawer_sign_out, "WordPress", wordpressUser),
                    new DialogLauncherListener(this, wordpress.getBoolean("wp_logged_in", false)));
        }
        // With neither account present, one row without a click listener says that nobody is
        // signed in.
        if (accounts.getChildCount() == 0) {
            addAccountRow(inflater, accounts, getString(R.string.navdrawer_not_signed_in), null);
        }
    }

    private static void addAccountRow(LayoutInflater inflater, ViewGroup accounts, String text, View.OnClickListener listener) {
        TextView row = (TextView) inflater.inflate(R.layout.navdrawer_item, accounts, false);
        row.setText(text);
        // A null listener leaves the row untappable.
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        accounts.addView(row);
    }

    protected int getSelectedNavDrawerItem() {
        return -1;
    }

    /**
     * Ignores both arguments and rebuilds the whole drawer; the highlight comes from
     * getSelectedNavDrawerItem.
     */
    protected void setSelectedNavDrawerItem(int item, int id) {
        createNavDrawerItems();
    }

    /** Shows the chosen list: only its articles, with its name as the title. */
    public static void onDrawerItemClicked(BaseActivity activity, DrawerItem item) {
        // The term must be stored before reload() below, since the loader's onCreateLoader reads
        // current_term_id; commit writes it synchronously.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("current_term_id", item.termId)
                .putString("current_term_name", item.title).commit();
        activity.closeNavDrawer();
        // Rebuilds the drawer so that the highlight follows the new choice.
        activity.setSelectedNavDrawerItem(item.position, 0);
        activity.setTitle(item.title);
        if (activity.articleFragment != null) {
            activity.articleFragment.reload();
        }
        // Site groups may hold articles that the all list has not loaded yet.
        if (!"1000".equals(item.termId) && !"2000".equals(item.termId) && !"0".equals(item.termId)) {
            // Offset 0 with only the posts flag set asks for the group's first page, and the null
            // adapter lets the refresh spinner show.
            activity.onRefreshData(0, false, false, true, true, null);
        }
    }

    /** Opens the screen of a drawer entry (the settings). */
    public static void goToNavDrawerItem(BaseActivity activity, int position) {
        // Only the settings entry opens a screen; every other position does nothing here.
        if (position == NAVDRAWER_SETTINGS) {
            activity.startActivity(new android.content.Intent(activity, SettingsActivity.class));
        }
    }

    /** A tap on the toolbar takes the article list back to its top. */
    public static void onActionBarClicked(BaseActivity activity) {
        if (activity.articleFragment != null && activity.articleFragment.getListView() != null) {
            // setSelection(0) jumps to the first row without animating.
            activity.articleFragment.getListView().setSelection(0);
        }
    }

    /** A tap on the drawer's header goes back to all articles. */
    public static void onHeaderClicked(BaseActivity activity) {
        // A fresh item with the all list's position and term "0", so tapping the header acts
        // exactly like choosing that entry.
        onDrawerItemClicked(activity, new DrawerItem(FIRST_LIST_ITEM, "0", "All " + activity.mContentType));
    }

    /** Cross-fades the drawer between its lists (collapsed) and the accounts (expanded). */
    public static void updateExpandedState(BaseActivity activity) {
        View toggle = activity.findViewById(R.id.navdrawer_expand_toggle);
        // The toggle is turned 180 degrees while the drawer is expanded.
        toggle.setRotation(activity.expanded ? 180 : 0);
        // Both views are made visible so the animation can fade between them; expanding runs from
        // 0 to 1 and collapsing from 1 to 0, over 200 ms.
        activity.collapsedView.setVisibility(View.VISIBLE);
        activity.expandedView.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(activity.expanded ? 0f : 1f, activity.expanded ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new DrawerInvalidateListener(activity));
        animator.addListener(new DrawerAnimatorListener(activity));
        animator.start();
    }

    public boolean isNavDrawerOpen() {
        // Only the drawer at the start edge counts; this and the open and close calls below do
        // nothing on screens without a drawer.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void openNavDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void closeNavDrawer() {
        if (mDrawerLayout != null) {
            drawerClosedByPress = true;
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is closed.
        if (isNavDrawerOpen()) {
            closeNavDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /** Applies the site's colours (API settings) to the toolbar, the drawer and the background. */
    public void changeColor() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean dark = sp.getBoolean("dark_theme", false);
        // Each colour falls back to the app's own resource, or to white for the title text, when
        // the setting is missing or is not a valid colour.
        mTitleBarColor = parseColor(sp.getString("obmevex_light_theme_titlebar_bg", null), getResources().getColor(R.color.title_bar));
        mTitleTextColor = parseColor(sp.getString("obmevex_light_theme_titlebar_text", null), Color.WHITE);
        mAccentColor = parseColor(sp.getString("obmevex_light_theme_accent", null), getResources().getColor(R.color.accent));
        // The background and secondary text follow dark_theme, not the site's settings.
        mBgPrimaryColor = getResources().getColor(dark ? R.color.background_dark : R.color.background_light);
        mFgSecondaryColor = getResources().getColor(dark ? R.color.text_secondary_dark : R.color.text_secondary);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        if (toolbar != null) {
            // On the first call there is no background to fade from, so it fades from the new
            // colour to itself.
            Drawable old = toolbar.getBackground() == null ? new ColorDrawable(mTitleBarColor) : toolbar.getBackground();
            TransitionDrawable background = new TransitionDrawable(new Drawable[] { old, new ColorDrawable(mTitleBarColor) });
            background.setCallback(new ActionBarDrawableCallback(this));
            toolbar.setBackground(background);
            // Cross-fades from the old colour to the new one over 200 ms.
            background.startTransition(200);
            toolbar.setTitleTextColor(mTitleTextColor);
            if (toolbar.getNavigationIcon() != null) {
                // SRC_ATOP tints the drawer icon's opaque pixels with the title text colour.
                toolbar.getNavigationIcon().setColorFilter(mTitleTextColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
        View content = findViewById(R.id.main_frame);
        if (content != null) {
            content.setBackgroundColor(mBgPrimaryColor);
        }
        View header = findViewById(R.id.navdrawer_header);
        if (header != null) {
            header.setBackgroundColor(mTitleBarColor);
        }
    }

    /** The status bar a shade darker than the title bar. */
    public void setStatusBarColor() {
        if (UIUtils.isL()) {
            // Uses the title bar colour from the last changeColor call, so that call must come
            // first.
            getWindow().setStatusBarColor(ColorUtils.darkenColor(mTitleBarColor));
        }
    }

    private static int parseColor(String color, int fallback) {
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException for anything else, so "#12345" falls back.
            return color == null ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** Tints the menu's icons with the toolbar's text colour. */
    public void setIconTheme(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            if (icon != null) {
                // mutate() gives the icon its own state, so the tint does not spread to other
                // users of the same drawable.
                icon.mutate().setColorFilter(mTitleTextColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_mark_all_read) {
            // Asks before marking everything read; MarkAllReadDialogListener acts only when OK is
            // pressed.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.menu_mark_all_read)
                    .setMessage(R.string.mark_all_read_message)
                    .setPositiveButton(android.R.string.ok, new MarkAllReadDialogListener(this))
                    .setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this))
                    .show();
            return true;
        }
        if (item.getItemId() == R.id.menu_search) {
            return onSearchRequested();
        }
        // Refresh works only on screens that implement OnRefreshListener; on other screens it
        // falls through to the superclass.
        if (item.getItemId() == R.id.menu_refresh && this instanceof android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) {
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) this).onRefresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs when the screen becomes visible: the drawer shows the groups stored meanwhile, once the
     * site's settings (billing key and products) are stored the subscription is checked, and a
     * notification's article is opened.
     */
    protected void handleStart() {
        inOnSavedState = false;
        // Rebuilds the drawer to pick up groups stored since the screen was last shown.
        createNavDrawerItems();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_run_complete", false)) {
            InAppBillingHelper billing = InAppBillingHelper.getInstance(this);
            // The check reports to the screen that made the helper; a later one takes its answer here.
            if (billing.getChecked() && InAppBillingHelper.getContext(billing) != this && this instanceof InAppBillingHelper.Listener) {
                ((InAppBillingHelper.Listener) this).onBillingInventoryFinished();
            }
        }
        // The notification of one new article opens it, the newest of all, once.
        if (getIntent().getBooleanExtra("viewDetail", false)) {
            // The extra is removed before the article opens, so a later start with the same intent
            // does not open it again.
            getIntent().removeExtra("viewDetail");
            startActivity(new android.content.Intent(this, DetailsActivity.class)
                    .putExtra("selectedArticleIndex", 0).putExtra("selectedArticle", true));
        }
    }

    /** The sign-out (3, 4) and sign-in screens have returned: the drawer shows who is signed in now. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only screens with the accounts view refresh it, whatever the request and result codes.
        if (findViewById(R.id.navdrawer_accounts) != null) {
            createAccountItems(getLayoutInflater());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        inOnSavedState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        inOnSavedState = false;
        super.onResume();
    }

    /**
     * Loads from the site: the settings (which go on to the groups and the first page), the
     * groups (which go on to the first page), or only a page of the current list at offset.
     */
    public void onRefreshData(int offset, boolean settings, boolean groups, boolean posts, boolean refresh,
            CursorAdapter adapter) {
        // The spinner shows when no adapter is given or when the adapter already has rows; an
        // empty adapter gets no spinner here.
        if (articleFragment != null && articleFragment.mSwipeRefreshLayout != null
                && (adapter == null || adapter.getCount() > 0)) {
            runOnUiThread(new RefreshStartRunnable(this));
        }
        // A ready flag is false for each step still to run. settings alone gives false, false,
        // false; groups alone gives true, false, false; posts alone gives true, true, false;
        // asking for nothing gives all true.
        clientAsynchronous.settingsReady = !settings;
        clientAsynchronous.groupsReady = !settings && !groups;
        clientAsynchronous.postsReady = !settings && !groups && !posts;
        // Only the first request needed starts here; settings take precedence over groups, and
        // groups over posts.
        if (settings) {
            clientAsynchronous.getSettings(this);
        } else if (groups) {
            clientAsynchronous.getGroups(this);
        } else if (posts) {
            String termId = PreferenceManager.getDefaultSharedPreferences(this).getString("current_term_id", "0");
            // Posts are requested as {offset, term}, so offset 20 of term "12" gives {"20", "12"}.
            clientAsynchronous.getPosts(this, new String[] { String.valueOf(offset), termId }, refresh);
        }
    }

    /** Called when every pending request of a refresh has finished. */
    public void completeRefresh(boolean success) {
        if (success) {
            // Only a success rebuilds the drawer, but the spinner is hidden either way.
            createNavDrawerItems();
        }
        if (articleFragment != null) {
            articleFragment.showProgress(false);
        }
    }

    /** The site or the app's verification refused a request: say so; with nothing stored, close. */
    public void onClientServerFail(String message) {
        // No dialog is shown after the state has been saved or while the screen is finishing.
        if (inOnSavedState || isFinishing()) {
            return;
        }
        // On a first run, the only button closes the screen, since nothing is stored to show.
        boolean firstRun = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_run_complete", false);
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_title)
                .setMessage(message)
                .setPositiveButton(firstRun ? R.string.close : android.R.string.ok,
                        firstRun ? new ActivityFinishListener(this) : new DialogDismissListener(this))
                .show();
    }

    public void showToastError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void registerHideableHeaderView(View view) {
        if (view != null && !hideableHeaderViews.contains(view)) {
            hideableHeaderViews.add(view);
        }
    }

    /**
     * Decides from a list's scroll whether the toolbar shows: near the top (0) or moving up
     * (Integer.MIN_VALUE) it shows, moving down (Integer.MAX_VALUE) it hides, else it stays.
     */
    public boolean onMainContentScrolled(int position, int direction) {
        // Position 0 always shows the toolbar. At position 5, direction 0 keeps the current state,
        // while direction Integer.MAX_VALUE hides it.
        if (position == 0 || direction == Integer.MIN_VALUE) {
            return true;
        }
        return direction == Integer.MAX_VALUE ? false : actionBarShown;
    }

    /** Slides the toolbar (and an extra view that goes with it) in or out. */
    public void setActionBarShown(boolean shown, View extraView) {
        actionBarShown = shown;
        for (View view : hideableHeaderViews) {
            // Moving a view by -getBottom() puts it just above its parent's top edge; a toolbar
            // whose bottom is at 56 px moves up 56 px.
            view.animate().translationY(shown ? 0 : -view.getBottom()).setDuration(200);
        }
        if (extraView != null) {
            extraView.animate().translationY(shown ? 0 : -extraView.getBottom()).setDuration(200);
        }
    }

    public void updateTopMargin(boolean isShown, boolean force, Context context) {
        if (mDrawShadowFrameLayout != null) {
            // force turns off the shadow's animation.
            mDrawShadowFrameLayout.setShadowVisible(isShown, !force);
        }
    }

    /** Colours an article's pull-to-refresh in the site's accent. */
    public void trySetupSwipeRefresh(android.support.v4.widget.SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            // Uses the accent colour from the last changeColor call.
            refreshLayout.setColorSchemeColors(mAccentColor);
        }
    }

    /** Shows or hides a floating action button (the comments button) as the content scrolls. */
    public void onActionButtonAutoShowOrHide(View button, boolean show) {
        // The FloatingActionButton library type animates its own show and hide; any other view
        // simply appears or disappears.
        if (button instanceof com.melnykov.fab.FloatingActionButton) {
            if (show) {
                ((com.melnykov.fab.FloatingActionButton) button).show();
            } else {
                ((com.melnykov.fab.FloatingActionButton) button).hide();
            }
        } else if (button != null) {
            button.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setToolbarTitle(String title) {
        if (mActionBarToolbar != null) {
            // Does nothing on screens without the toolbar.
            mActionBarToolbar.setTitle(title);
        }
    }

    /** A load from the site has started: the list shows its refresh spinner. */
    public void beginRefresh() {
        // The same condition as in onRefreshData without the adapter check: the spinner shows only
        // when the list's refresh layout exists.
        if (articleFragment != null && articleFragment.mSwipeRefreshLayout != null) {
            runOnUiThread(new RefreshStartRunnable(this));
        }
    }
}

/*
 * A web view for an article body, with JavaScript, a custom client and a long-click listener set
 * up in the constructor. setText wraps the HTML in a style block built from the font preference,
 * the theme colours and the ad clearance, then loads it against the asset folder. onTouchEvent
 * records each touch point, so a later long-press menu appears there. setLongPressedUrl stores a
 * link and shows a three-row popup whose taps come back to onItemClick. onScrollChanged turns each
 * scroll into flags for the scroll callback.
 */
package com.obmevex.wiiudaily.ui.widget.activetextviews;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.GalleryObj;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.widget.MenuListView;
import com.obmevex.wiiudaily.ui.widget.quicktooltip.MenuPopupWindow;
import com.obmevex.wiiudaily.util.TextUtils;
import com.obmevex.wiiudaily.util.UIUtils;

import java.util.ArrayList;

import unnamed.ActiveWebDismissListener;
import unnamed.ActiveWebLongClickListener;
import unnamed.ActiveWebViewClient;

/**
 * An article's body: the post's HTML styled for the app's theme and font size, links handled
 * by ActiveWebViewClient, a long press on a link offering the link menu, galleries kept for the
 * image viewer, and scrolls reported to the screen.
 */
public class ActiveWebTextView extends WebView implements AdapterView.OnItemClickListener {

    public interface OnScrollChangedCallback {
        void onScroll(boolean endOfContent, boolean topOfPage, boolean sliderVisible, boolean scrolledUp, boolean scrolledDown);
    }

    /**
     * Ids of the long-press menu rows; onItemClick compares the clicked row id with them.
     */
    private static final int MENU_OPEN = 0;
    private static final int MENU_COPY = 1;
    private static final int MENU_SHARE = 2;

    public final SparseArray<ArrayList<GalleryObj>> galleries = new SparseArray<ArrayList<GalleryObj>>();
    public final SharedPreferences prefs;
    /**
     * Created on the constructing thread, so anything posted to it runs on that thread's looper.
     */
    private final Handler hrefHandler = new Handler();
    private BaseActivity activity;
    private OnScrollChangedCallback scrollCallback;
    private String longPressedUrl;
    /**
     * Factor between content height and drawn pixels, used in onScrollChanged; it stays 1 until
     * setScale changes it.
     */
    private float scale = 1f;
    private float touchX;
    private float touchY;
    /**
     * Top padding in pixels that setText puts into the page style; setAdClearance sets it.
     */
    private int adClearance;

    public ActiveWebTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new ActiveWebViewClient(this, context));
        setOnLongClickListener(new ActiveWebLongClickListener(this));
    }

    public static void setScale(ActiveWebTextView view, float scale) {
        view.scale = scale;
    }

    public static float getGalleryOwner(ActiveWebTextView view) {
        return view.touchX;
    }

    public static float getGallerySource(ActiveWebTextView view) {
        return view.touchY;
    }

    public static Handler getHrefHandler(ActiveWebTextView view) {
        return view.hrefHandler;
    }

    /** Text stays unselectable, so a long press away from a link is taken here. */
    public static boolean isTextSelectable(ActiveWebTextView view) {
        return false;
    }

    /** Remembers the long-pressed link and offers its menu where it was touched. */
    public static void setLongPressedUrl(ActiveWebTextView view, String url) {
        view.longPressedUrl = url;
        // A null URL only clears the stored link, and no menu is shown.
        if (url == null) {
            return;
        }
        MenuListView.ToolMenuItem[] items = {
                new MenuListView.ToolMenuItem(MENU_OPEN, R.string.action_open_browser, R.drawable.ic_menu_item),
                new MenuListView.ToolMenuItem(MENU_COPY, R.string.action_copy_link, R.drawable.ic_menu_item),
                new MenuListView.ToolMenuItem(MENU_SHARE, R.string.menu_share, R.drawable.ic_menu_item) };
        // Without an activity the tint is 0. This view takes the menu taps, and the dismiss
        // listener receives the close.
        new MenuPopupWindow(view.getContext(), items, view.activity == null ? 0 : view.activity.mAccentColor, view,
                new ActiveWebDismissListener(view)).show(view, (int) view.touchX, (int) view.touchY);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        Context context = getContext();
        // Assumes each menu row's id equals its constant; any id other than MENU_OPEN or MENU_COPY
        // shares the link.
        if (id == MENU_OPEN) {
            // Opens the link in whichever app handles ACTION_VIEW for it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(longPressedUrl)));
        } else if (id == MENU_COPY) {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("Link", longPressedUrl));
        } else {
            UIUtils.createShareIntent(context, null, longPressedUrl, R.string.menu_share, R.string.eventAction_Shared, "LongPress");
        }
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        scrollCallback = callback;
    }

    public void addToGalleryArray(ArrayList<GalleryObj> gallery) {
        // The next key is the current count, so galleries get keys 0, 1, 2 in the order they are
        // added, as long as no key is removed.
        galleries.put(galleries.size(), gallery);
    }

    /** Room at the top of the page for an ad above it, in pixels. */
    public void setAdClearance(int pixels) {
        adClearance = pixels;
        // Pads the page that is already loaded through script; setText also uses the value for
        // pages loaded later.
        loadUrl("javascript:document.body.style.paddingTop='" + pixels + "px'");
    }

    /** Shows the body in the theme's colours and the chosen font size. */
    public void setText(boolean darkTheme, String html, int backgroundColor) {
        // The stored font-size key defaults to "2" and is turned into a pixel size by
        // TextUtils.fontSize.
        int size = TextUtils.fontSize(prefs.getString("font_size", "2"));
        // The colour's alpha is masked off and the rest is printed as six hex digits, so
        // 0xFF303030 gives #303030.
        String css = "<style>body{margin:0;padding:" + adClearance + "px 12px 12px;font-size:" + size + "px;"
                + "background:#" + String.format("%06X", backgroundColor & 0xFFFFFF) + ";color:"
                + (darkTheme ? "#EEEEEE" : "#212121") + ";}a{color:" + (darkTheme ? "#90CAF9" : "#1565C0") + ";}"
                + "img{max-width:100%;height:auto;}.center-image,.top-image{text-align:center;}"
                + ".title-block-absolute{font-size:1.4em;font-weight:bold;margin:8px 0;}"
                + ".sub-title-absolute{color:#757575;margin-bottom:12px;}"
                + "#thumbs{text-align:justify;}#thumbs div{display:inline-block;}.caption{display:block;font-size:0.8em;}"
                + ".stretch{display:inline-block;width:100%;}</style>";
        // With the asset folder as base, relative paths in the HTML resolve to the app's assets; a
        // null body loads just the styles.
        loadDataWithBaseURL("file:///android_asset/", css + (html == null ? "" : html), "text/html", "UTF-8", null);
    }

    /** Drops a selection left by a long press. */
    public void resetText() {
        clearFocus();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded on every touch so the long-press menu can show at the last touch point.
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollCallback != null) {
            // The end counts as reached when the visible bottom is within one pixel of the scaled
            // content height. For content 1000 at scale 2 and height 800, the limit is 1999, so
            // the end is reached from top 1199.
            boolean end = top + getHeight() >= (int) (getContentHeight() * scale) - 1;
            // sliderVisible is the inverse of end; when the old and new tops are equal, neither
            // scrolledUp nor scrolledDown is set.
            scrollCallback.onScroll(end, top == 0, !end, top < oldTop, top > oldTop);
        }
    }
}

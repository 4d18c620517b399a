/*
 * Answers questions about the device and screen, and starts other activities: a share chooser, a
 * link in the app, a custom tab or the browser, and an image viewer. Each start adds
 * FLAG_ACTIVITY_NEW_TASK, so a non-activity Context can launch it. The share and image methods
 * then report an analytics event through the application object, which must be MyApp for the cast
 * to work.
 */
package com.obmevex.wiiudaily.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.customtabs.CustomTabsIntent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.api.GalleryObj;
import com.obmevex.wiiudaily.ui.BaseUrlHandler;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

/**
 * Screen and system helpers: the device's size and version, sharing, opening links and images.
 */
public final class UIUtils {

    private UIUtils() { }

    public static boolean isTablet(Context context) {
        // A device counts as a tablet when its smallest width is at least 600dp, whatever the
        // orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isJB() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int calculateActionBarSize(Context context) {
        // Reads the theme's actionBarSize in pixels, or 0 when the theme sets none; recycle hands
        // the TypedArray back and must come after the read.
        TypedArray values = context.obtainStyledAttributes(new int[] { android.support.v7.appcompat.R.attr.actionBarSize });
        int size = values.getDimensionPixelSize(0, 0);
        values.recycle();
        return size;
    }

    public static Point getDisplaySize(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static float convertPixelsToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi / 160 is pixels per dp, so 300 px at 480 dpi is 300 / 3 = 100 dp.
        return px / (metrics.densityDpi / 160f);
    }

    /** Offers the text and link to other apps and reports the share under the given names. */
    public static void createShareIntent(Context context, String title, String url, int categoryId, int actionId, String label) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the title, a space and the url, or the url alone when there is no title.
        share.putExtra(Intent.EXTRA_TEXT, title == null ? url : title + " " + url);
        context.startActivity(Intent.createChooser(share, context.getString(actionId)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ((MyApp) context.getApplicationContext()).sendBothAnalyticsEvent(
                new String[] { context.getString(categoryId), label },
                new HitBuilders.EventBuilder().setCategory(context.getString(categoryId))
                        .setAction(context.getString(actionId)).setLabel(url).setValue(1));
    }

    /** Opens a link in the in-app browser (a custom tab with a share entry), or in the browser. */
    public static void webRequest(Context context, String url, boolean inApp, int shareId) {
        String site = PreferenceManager.getDefaultSharedPreferences(context).getString("obmevex_site_url", null);
        Uri link = Uri.parse(url);
        // The site preference is matched against the link's whole authority, host plus any port,
        // so a link to the same host on another port does not open in the app.
        if (site != null && site.equals(link.getEncodedAuthority())) {
            // The site's own links open in the app.
            context.startActivity(new Intent(Intent.ACTION_VIEW, link, context, BaseUrlHandler.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (inApp) {
            // The custom tab's share menu entry sends the link as plain text through an immutable
            // pending intent.
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
            CustomTabsIntent tab = new CustomTabsIntent.Builder()
                    .addMenuItem(context.getString(shareId), PendingIntent.getActivity(context, 0, share, PendingIntent.FLAG_IMMUTABLE))
                    .build();
            tab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tab.launchUrl(context, Uri.parse(url));
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Shows images full screen, starting at index; the view and the point it was touched at are
     * where the viewer opens from. The string ids name its error, share and original actions.
     */
    public static void viewImageGallery(Context context, View view, float x, float y, ArrayList<GalleryObj> images,
            int errorId, int shareId, int originalId, String label, int index) {
        // The index is clamped into the list: 5 with three images gives 2, and -1 gives 0; an
        // empty list still throws, as 0 is then not a valid index.
        GalleryObj image = images.get(Math.max(0, Math.min(index, images.size() - 1)));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(image.fullImagePath), "image/*");
        // The chooser title is the string named by originalId.
        context.startActivity(Intent.createChooser(intent, context.getString(originalId)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ((MyApp) context.getApplicationContext()).sendBothAnalyticsEvent(new String[] { label, image.fullImagePath },
                new HitBuilders.EventBuilder().setCategory(label).setAction(context.getString(originalId))
                        .setLabel(image.fullImagePath).setValue(1));
    }
}

package com.obmevex.wiiudaily.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

/**
 * Puts the settings' ad units into a screen's top and bottom ad frames. The screen is 256 (home),
 * 512 (article) or 768 (comments). Ads show only when the settings enable them and there is no
 * subscription ("misc_sub").
 */
public final class AdUtils {

    public static final int HOME = 256;
    public static final int ARTICLE = 512;
    public static final int COMMENTS = 768;

    private final Context context;

    public AdUtils(Context context) {
        this.context = context;
    }

    public static boolean isAdsEnabled(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("obmevex_ads_enabled", false) && !sp.contains("misc_sub");
    }

    /** Returns whether the top (index 0) and the bottom (index 1) ad were placed. */
    public boolean[] load(List<ViewGroup> adViews, ViewGroup topFrame, ViewGroup bottomFrame, int screen) {
        String prefix = screen == ARTICLE ? "ad_unit_articleView" : screen == COMMENTS ? "ad_unit_comments" : "ad_unit_homescreen";
        boolean enabled = isAdsEnabled(context);
        return new boolean[] {
                enabled && place(adViews, topFrame, prefix + "_top"),
                enabled && place(adViews, bottomFrame, prefix + "_bottom") };
    }

    private boolean place(List<ViewGroup> adViews, ViewGroup frame, String key) {
        String unit = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (frame == null || unit == null || unit.isEmpty()) {
            return false;
        }
        // Units with a network path ("/network/unit") are publisher units.
        AdView adView = unit.startsWith("/") ? new PublisherAdView(context) : new AdView(context);
        adView.setAdUnitId(unit);
        frame.removeAllViews();
        frame.addView(adView);
        frame.setVisibility(View.VISIBLE);
        adViews.add(adView);
        return true;
    }
}

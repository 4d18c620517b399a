/*
 * Sets up app-wide analytics and crash reporting when the process starts, then routes every event,
 * screen and timing hit through send. Each hit goes to the global tracker, which is made on first
 * use. When the caller asks for it, the hit also goes to a site tracker built from the code stored
 * in default shared preferences. The site tracker is rebuilt when that stored code changes and is
 * skipped while no code is stored. Both tracker getters are synchronized, so callers on different
 * threads share one instance of each.
 */
package com.obmevex.wiiudaily;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;

import com.obmevex.wiiudaily.util.postmortem.PostMortemReportExceptionHandler;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

/**
 * The application: Google Analytics trackers for the app (global) and for the site, whose code
 * the API settings give ("obmevex_analytics_code"). Debug builds send no hits (dry run).
 */
public class MyApp extends Application {

    /**
     * Static so isDebug works without an instance; it reads false until onCreate has run.
     */
    private static boolean debug;
    private Tracker globalTracker;
    private Tracker siteTracker;
    private String siteCode;

    public static boolean isDebug() {
        return debug;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A debuggable build has FLAG_DEBUGGABLE set in its ApplicationInfo flags, so the masked
        // value is nonzero only for such builds.
        debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        GoogleAnalytics.getInstance(this).setDryRun(debug);
        // The previous default handler is passed in so the new handler receives it alongside the
        // application.
        Thread.setDefaultUncaughtExceptionHandler(
                new PostMortemReportExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
    }

    private synchronized Tracker getGlobalTracker() {
        if (globalTracker == null) {
            globalTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return globalTracker;
    }

    private synchronized Tracker getSiteTracker() {
        // Read on every call, so a code saved by a later settings load takes effect on the next
        // hit without a restart.
        String code = PreferenceManager.getDefaultSharedPreferences(this).getString("obmevex_analytics_code", null);
        if (code == null) {
            return null;
        }
        // Example: the tracker was built for code "A" and preferences now hold "B", so a new
        // tracker is made for "B" and siteCode becomes "B".
        if (siteTracker == null || !code.equals(siteCode)) {
            siteCode = code;
            siteTracker = GoogleAnalytics.getInstance(this).newTracker(code);
        }
        return siteTracker;
    }

    private void send(Map<String, String> hit, boolean site) {
        getGlobalTracker().send(hit);
        // When site is false the site tracker is never consulted, even if a code is stored.
        Tracker tracker = site ? getSiteTracker() : null;
        if (tracker != null) {
            tracker.send(hit);
        }
    }

    /** dimension[0] names what is measured (custom dimension 1), dimension[1] its value (2). */
    public void sendBothAnalyticsEvent(String[] dimension, HitBuilders.EventBuilder event) {
        // dimension needs at least two entries; a shorter array throws
        // ArrayIndexOutOfBoundsException before anything is sent.
        send(event.setCustomDimension(1, dimension[0]).setCustomDimension(2, dimension[1]).build(), true);
    }

    public void sendOnlyGlobalAnalyticsEvent(String[] dimension, HitBuilders.EventBuilder event) {
        send(event.setCustomDimension(1, dimension[0]).setCustomDimension(2, dimension[1]).build(), false);
    }

    public void sendBothAnalyticsScreen(String screenName) {
        Tracker global = getGlobalTracker();
        // The screen name is set on the trackers themselves because the built ScreenViewBuilder
        // hit carries no name.
        global.setScreenName(screenName);
        // send calls getSiteTracker again, and returns this same instance unless the stored code
        // changed in between.
        Tracker site = getSiteTracker();
        if (site != null) {
            site.setScreenName(screenName);
        }
        send(new HitBuilders.ScreenViewBuilder().build(), true);
    }

    public void sendBothAnalyticsTiming(HitBuilders.TimingBuilder timing) {
        send(timing.build(), true);
    }
}

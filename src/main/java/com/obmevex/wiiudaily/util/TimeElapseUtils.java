package com.obmevex.wiiudaily.util;

import android.content.Context;
import android.os.SystemClock;

import com.obmevex.wiiudaily.MyApp;
import com.google.android.gms.analytics.HitBuilders;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Times the steps of loading (the startup calls, comments) and sends each as an analytics timing
 * hit when it stops. One instance per process; steps are keyed by their identifier.
 */
public final class TimeElapseUtils {

    private static TimeElapseUtils instance;
    private final Context context;
    private final Map<String, TimeTrack> running = new HashMap<String, TimeTrack>();

    /** One timed step: its unit, the title and category it is reported under, and its start. */
    public static final class TimeTrack {
        final TimeUnit unit;
        final String categoryTitle;
        final String identifier;
        final String category;
        long start;

        public TimeTrack(TimeUnit unit, String categoryTitle, String identifier, String category) {
            this.unit = unit;
            this.categoryTitle = categoryTitle;
            this.identifier = identifier;
            this.category = category;
        }
    }

    private TimeElapseUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TimeElapseUtils getInstance(Context context) {
        if (instance == null) {
            instance = new TimeElapseUtils(context);
        }
        return instance;
    }

    public synchronized void trackStart(String identifier, TimeTrack track) {
        track.start = SystemClock.elapsedRealtime();
        running.put(identifier, track);
    }

    /** Stops the step and returns its time in the step's unit, or -1 when it was not started. */
    public synchronized long trackStop(String identifier) {
        TimeTrack track = running.remove(identifier);
        if (track == null) {
            return -1;
        }
        long elapsed = track.unit.convert(SystemClock.elapsedRealtime() - track.start, TimeUnit.MILLISECONDS);
        if (context instanceof MyApp) {
            ((MyApp) context).sendBothAnalyticsTiming(new HitBuilders.TimingBuilder()
                    .setCategory(track.category).setVariable(track.identifier)
                    .setLabel(track.categoryTitle).setValue(elapsed));
        }
        return elapsed;
    }
}

/*
 * Handles widget requests. Each start command adjusts the shared position for previous and next,
 * makes sure the request carries widget IDs, and starts a WidgetDataLoadTask. Drawing runs on a
 * HandlerThread through WidgetUpdateHandler, while mainHandler posts to the main thread.
 * runningTasks counts the tasks started until each one reports back through onTaskFinished.
 */
package com.obmevex.wiiudaily.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.obmevex.wiiudaily.util.LogUtils;

import unnamed.WidgetDataLoadTask;
import unnamed.WidgetUpdateHandler;

/**
 * Fills the widget: loads the article at the current position (WidgetDataLoadTask) and draws it
 * (WidgetUpdateHandler, on its own looper). Previous and next move the position; it wraps at both
 * ends of the ten newest articles.
 */
public class UpdateWidgetService extends Service {

    private static final String TAG = LogUtils.makeLogTag("WIDGET");
    private static final int[] IMAGE_SIZE = { 600, 300 };
    /**
     * Static, so the position survives the service being destroyed and created again between
     * widget taps.
     */
    public static int currentPosition = 0;

    private AppWidgetManager appWidgetManager;
    private Handler mainHandler;
    private Handler serviceHandler;
    private HandlerThread thread;
    /**
     * Raised once per start command and lowered once by each onTaskFinished call.
     */
    private int runningTasks;

    public static String getLogTag() {
        return TAG;
    }

    public static int[] getImageSize() {
        return IMAGE_SIZE;
    }

    public static AppWidgetManager getAppWidgetManager(UpdateWidgetService service) {
        return service.appWidgetManager;
    }

    public static Handler getMainHandler(UpdateWidgetService service) {
        return service.mainHandler;
    }

    public static Handler getServiceHandler(UpdateWidgetService service) {
        return service.serviceHandler;
    }

    public static void onTaskFinished(UpdateWidgetService service) {
        service.runningTasks--;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appWidgetManager = AppWidgetManager.getInstance(this);
        mainHandler = new Handler(Looper.getMainLooper());
        thread = new HandlerThread(TAG);
        thread.start();
        serviceHandler = new WidgetUpdateHandler(this, thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or any action other than previous and next, leaves the position as it is
        // and only redraws.
        String action = intent == null ? null : intent.getAction();
        if ("com.obmevex.wiiudaily.widgets.PREV_WIDGET_ITEM".equals(action)) {
            currentPosition--;
        } else if ("com.obmevex.wiiudaily.widgets.NEXT_WIDGET_ITEM".equals(action)) {
            currentPosition++;
        }
        Intent request = intent == null ? new Intent() : intent;
        // A request without widget IDs, such as one made for a null intent, gets the IDs of every
        // WidgetIconProvider widget, so all of them are updated.
        if (request.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS) == null) {
            request.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager.getAppWidgetIds(
                    new android.content.ComponentName(this, com.obmevex.wiiudaily.widgets.WidgetIconProvider.class)));
        }
        runningTasks++;
        new WidgetDataLoadTask(this, request, startId, startId).execute();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // quit drops any messages still queued, so drawing that has not started yet is abandoned.
        thread.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

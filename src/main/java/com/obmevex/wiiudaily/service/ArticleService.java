/*
 * Runs the new-article check off the main thread. Each start command becomes a message on a
 * HandlerThread's looper, where ArticleServiceHandler does the work through the static accessors
 * and the notification builders here. The loader, the notification manager and the preferences are
 * created once in onCreate and shared by all messages, which run one at a time in the order they
 * arrive. The builders expect a cursor of new articles that is already positioned on a row.
 */
package com.obmevex.wiiudaily.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.Utilities;
import com.obmevex.wiiudaily.api.ClientSynchronous;
import com.obmevex.wiiudaily.provider.ObmevexContract;

import unnamed.ArticleServiceHandler;

/**
 * The background check for new articles: ArticleServiceHandler runs on the service's own looper,
 * re-arms the refresh alarm, loads new posts and has NewArticleNotificationTask post the
 * notification. An intent with "clear" set only clears the notification and the unread count.
 */
public class ArticleService extends Service {

    /**
     * The single ID for the new-article notification; posting again under the same ID replaces the
     * notification shown.
     */
    private static final int NOTIFICATION_ID = 1001;
    /**
     * The channel ID, registered in onCreate on Android O and later; builder() posts every
     * notification to it.
     */
    private static final String CHANNEL = "new_articles";

    public PendingIntent refreshIntent;
    public AlarmManager alarmManager;
    private NotificationManager notificationManager;
    private SharedPreferences preferences;
    private ClientSynchronous articleLoader;
    private HandlerThread thread;
    private ArticleServiceHandler handler;

    public static int getNotificationId() {
        return NOTIFICATION_ID;
    }

    /**
     * These static accessors give the handler and task classes access to the service's private
     * members.
     */
    public static NotificationManager getNotificationManager(ArticleService service) {
        return service.notificationManager;
    }

    public static SharedPreferences getPreferences(ArticleService service) {
        return service.preferences;
    }

    public static ClientSynchronous getArticleLoader(ArticleService service) {
        return service.articleLoader;
    }

    /** Sends the number of unread articles to the launcher's icon badge. */
    public static void sendUnreadCount(ArticleService service) {
        Cursor cursor = service.getContentResolver().query(ObmevexContract.Article.CONTENT_URI,
                new String[] { "article_id" }, "article_is_read = ?", new String[] { "0" }, null);
        // A null cursor counts as no unread articles; otherwise the count is the number of rows
        // whose article_is_read is still 0.
        int count = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        Utilities.sendTeslaUnreadCount(service, count);
    }

    private static NotificationCompat.Builder builder(ArticleService service, Cursor cursor, PendingIntent intent) {
        // Reads the title from the cursor's current row, so the cursor must already be on a row;
        // auto-cancel removes the notification once it is tapped.
        return new NotificationCompat.Builder(service, CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(cursor.getString(cursor.getColumnIndex("article_post_title")))
                .setContentText(service.getString(R.string.app_name))
                .setContentIntent(intent)
                .setAutoCancel(true);
    }

    /** One new article: its title, opening it. */
    public static Notification buildSingleArticleNotification(ArticleService service, Cursor cursor, PendingIntent intent) {
        return builder(service, cursor, intent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(cursor.getString(cursor.getColumnIndex("article_post_title"))))
                .build();
    }

    /** Several new articles: how many, and the newest titles. */
    public static Notification buildMultipleArticlesNotification(ArticleService service, Cursor cursor, PendingIntent intent) {
        // The summary counts every row of the cursor, not only those after the current position;
        // three new articles, for example, give the plural string for 3.
        String summary = service.getResources().getQuantityString(R.plurals.new_articles, cursor.getCount(), cursor.getCount());
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setSummaryText(summary);
        // Adds the titles from the current row to the last, then moves back, so builder() below
        // takes its title from the row the loop started on; the cursor must be on a row before
        // this loop.
        int position = cursor.getPosition();
        do {
            style.addLine(cursor.getString(cursor.getColumnIndex("article_post_title")));
        } while (cursor.moveToNext());
        cursor.moveToPosition(position);
        return builder(service, cursor, intent).setContentTitle(summary).setNumber(cursor.getCount()).setStyle(style).build();
    }

    /** The plain form for systems before Jelly Bean. */
    public static Notification buildLegacyNotification(ArticleService service, Cursor cursor, PendingIntent intent) {
        // Uses no style: just the current row's title, with the row count as the notification
        // number.
        return builder(service, cursor, intent).setNumber(cursor.getCount()).build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; on earlier systems NotificationCompat ignores the
        // channel ID passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }
        articleLoader = new ClientSynchronous(this);
        // The thread lives as long as the service, and the handler runs every check on its looper
        // one message at a time.
        thread = new HandlerThread("ArticleService");
        thread.start();
        handler = new ArticleServiceHandler(this, thread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message message = handler.obtainMessage();
        // arg1 carries the start ID for the handler, and arg2 is 1 for a clear request and 0 for a
        // check; a null intent counts as a check.
        message.arg1 = startId;
        message.arg2 = intent != null && intent.getBooleanExtra("clear", false) ? 1 : 0;
        handler.sendMessage(message);
        // Not sticky: if the process is killed, the service is not restarted until something
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // quitSafely lets the messages already queued and due run before the looper stops.
        thread.quitSafely();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it works only through start commands.
        return null;
    }
}

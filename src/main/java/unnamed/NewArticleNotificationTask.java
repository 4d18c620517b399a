/*
 * Builds and posts the notification for newly fetched articles. onPreExecute loads every row with
 * article_is_new = 1, newest first, into the cursor field. doInBackground then builds one
 * notification from that cursor, posts it under the service's notification id, and sets those rows
 * to 2. The cursor and selection are shared between the two steps, so the query must run first,
 * and the cursor is closed once the background step ends.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.CursorLoader;

import com.obmevex.wiiudaily.provider.ObmevexContract;
import com.obmevex.wiiudaily.service.ArticleService;
import com.obmevex.wiiudaily.ui.HomeActivity;
import com.obmevex.wiiudaily.util.UIUtils;

public final class NewArticleNotificationTask extends AsyncTask {
    NewArticleNotificationTask(ArticleService service) {
        this.service = service;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return showNewArticlesNotification();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        selection = "article_is_new = 1";
        CursorLoader loader = new CursorLoader(service, ObmevexContract.Article.CONTENT_URI, null, selection, null, "article_post_date_gmt DESC");
        cursor = loader.loadInBackground();
    }

    private Void showNewArticlesNotification() {
        try {
            // No cursor or no new rows means no notification and no update.
            if (cursor != null && cursor.getCount() > 0) {
                // Rows are sorted newest first, so the builders receive the cursor on the newest
                // article.
                cursor.moveToFirst();
                Intent intent;
                if (cursor.getCount() == 1) {
                    intent = new Intent(service, HomeActivity.class);
                    intent.putExtra("viewDetail", true);
                } else {
                    intent = new Intent(service, HomeActivity.class);
                }
                // HomeActivity's parent stack is rebuilt, so Back from the opened screen works as
                // it would after normal navigation.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);
                stackBuilder.addParentStack(HomeActivity.class);
                stackBuilder.addNextIntent(intent);
                // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent,
                // so this run's choice about viewDetail is the one delivered.
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(ArticleService.getNotificationId(), PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification;
                // Several articles use the multiple-article builder when isJB is true, one article
                // uses the single-article builder, and the legacy builder covers every case where
                // isJB is false.
                if (cursor.getCount() > 1 && UIUtils.isJB()) {
                    notification = ArticleService.buildMultipleArticlesNotification(service, cursor, pendingIntent);
                } else if (UIUtils.isJB()) {
                    notification = ArticleService.buildSingleArticleNotification(service, cursor, pendingIntent);
                } else {
                    notification = ArticleService.buildLegacyNotification(service, cursor, pendingIntent);
                }
                boolean sound = ArticleService.getPreferences(service).getBoolean("notifications_sound", true);
                boolean vibrate = ArticleService.getPreferences(service).getBoolean("notifications_vibrate", true);
                boolean led = ArticleService.getPreferences(service).getBoolean("notifications_led", true);
                if (vibrate) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                if (sound) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                if (led) {
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    // Green, on for 300 ms and off for 1000 ms.
                    notification.ledARGB = Color.GREEN;
                    notification.ledOnMS = 300;
                    notification.ledOffMS = 1000;
                }
                // FLAG_ONLY_ALERT_ONCE stops sound and vibration from repeating when a
                // notification with this id is already showing and gets replaced.
                notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
                ArticleService.getNotificationManager(service).notify(ArticleService.getNotificationId(), notification);
                // Mark the notified articles so they are not announced again
                ContentValues values = new ContentValues();
                values.put("article_is_new", Integer.valueOf(2));
                // The update reuses the query's selection, so it changes the rows that are still
                // marked 1.
                service.getContentResolver().update(ObmevexContract.Article.CONTENT_URI, values, selection, null);
            }
        } catch (Exception e) {
            // Any failure is logged and the task ends, and the finally block still closes the
            // cursor.
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    Cursor cursor;
    String selection;
    final ArticleService service;
}

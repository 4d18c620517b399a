/*
 * Handles one start request of the article service on its looper. With arg2 equal to 1 it clears
 * the new-article notification and sets the unread count to 0, and it skips the fetch. Otherwise
 * it fetches posts, may post a notification through NewArticleNotificationTask, and sends the
 * unread count. Both paths first reschedule the refresh alarm and finish by stopping the service
 * for start id arg1.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obmevex.wiiudaily.Utilities;
import com.obmevex.wiiudaily.service.ArticleService;
import com.obmevex.wiiudaily.widgets.WidgetIconProvider;

public final class ArticleServiceHandler extends Handler {
    public ArticleServiceHandler(ArticleService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.arg2 == 1)
        {
            ArticleService.getNotificationManager(service).cancel(ArticleService.getNotificationId());
            Utilities.sendTeslaUnreadCount(service, 0);
        }
        Intent intent = new Intent("com.obmevex.wiiudaily.receiver.ACTION_REFRESH_ALARM");
        service.refreshIntent = PendingIntent.getBroadcast(service.getApplicationContext(), 0, intent, 0);
        boolean notificationsOn = ArticleService.getPreferences(service).getBoolean("notifications_on_off", true);
        boolean unreadCountOn = ArticleService.getPreferences(service).getBoolean("teslaunread_on_off", true);
        int widgetIds[] = AppWidgetManager.getInstance(service.getApplication()).getAppWidgetIds(new ComponentName(service.getApplication(), WidgetIconProvider.class));
        // If notifications and the unread count are both off and no widget exists, no alarm is
        // set, so this run schedules no later refresh.
        if (notificationsOn || unreadCountOn || widgetIds.length > 0)
        {
            // The interval preference is a string of milliseconds, and the default 21600000 is six
            // hours. A value that is not a number makes parseLong throw.
            long interval = Long.parseLong(ArticleService.getPreferences(service).getString("notifications_interval", "21600000"));
            // The PendingIntent always matches the same one, so each call
            // replaces the earlier alarm.
            service.alarmManager.set(AlarmManager.RTC_WAKEUP, interval + System.currentTimeMillis(), service.refreshIntent);
        }
        if (message.arg2 != 1)
        {
            try
            {
                boolean hasNewPosts = ArticleService.getArticleLoader(service).getPosts(service.getApplicationContext(), new String[] {
                    "0", "0"
                });
                if (hasNewPosts && !Utilities.isAppInForeground(service.getApplicationContext()) && notificationsOn)
                    new NewArticleNotificationTask(service).execute();
            }
            catch (Exception exception)
            {
                // Fetch failures are only logged, so the unread count is still sent and the
                // service still stops.
                exception.printStackTrace();
            }
            if (unreadCountOn)
                ArticleService.sendUnreadCount(service);
        }
        // stopSelf(startId) stops the service only if arg1 is its latest start id, so a newer
        // pending request keeps it running.
        service.stopSelf(message.arg1);
    }

    final ArticleService service;
}

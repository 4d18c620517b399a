/*
 * Turns a Bundle with the keys title, imageUrl, appWidgetIds, position and post_id, as
 * WidgetDataLoadTask builds it, into widget views. It posts the image load to the service's main
 * handler and fills the header and title texts. Then, for each widget id, it attaches five click
 * broadcasts to WidgetIconProvider and pushes the views to that widget. It ends by stopping the
 * service for start id arg1.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.service.UpdateWidgetService;
import com.obmevex.wiiudaily.widgets.WidgetIconProvider;

public final class WidgetUpdateHandler extends Handler {
    public WidgetUpdateHandler(UpdateWidgetService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        Context context = service.getApplicationContext();
        // The theme is read from the default shared preferences on each message and is only passed
        // on to the image loader.
        boolean darkTheme = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_theme", false);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        Bundle bundle = message.getData();
        String title = bundle.getString("title");
        String imageUrl = bundle.getString("imageUrl");
        int[] widgetIds = bundle.getIntArray("appWidgetIds");
        int position = bundle.getInt("position");
        // The image loader resizes to sizes[0] by sizes[1], so these are the width and height.
        int[] sizes = UpdateWidgetService.getImageSize();
        // The image load is handed to the main handler instead of running here, and it shares this
        // RemoteViews object with the text setup below.
        UpdateWidgetService.getMainHandler(service).post(new WidgetImageLoader(this, imageUrl, widgetIds, darkTheme, sizes, views));
        views.setTextViewText(R.id.widget_header, "Nintendo Today".toUpperCase());
        views.setTextViewText(R.id.widget_title, title);
        views.setTextViewText(R.id.widget_title_expanded, title);
        // Only the first title view shows.
        views.setViewVisibility(R.id.widget_title, View.VISIBLE);
        views.setViewVisibility(R.id.widget_title_expanded, View.GONE);
        // A null or empty id array skips the loop, so no widget is updated and only the service
        // stop runs.
        for (int i = 0; widgetIds != null && i < widgetIds.length; i++) {
            Intent intent = new Intent(context, WidgetIconProvider.class);
            intent.setAction("com.obmevex.wiiudaily.widgets.OPEN_APP_ONLY");
            intent.putExtra("appWidgetId", widgetIds[i]);
            intent.putExtra("viewDetail", false);
            // Each PendingIntent uses the widget id as its request code, so each widget gets its
            // own intents.
            views.setOnClickPendingIntent(R.id.widget_header, PendingIntent.getBroadcast(context, widgetIds[i], intent, 0));
            intent.putExtra("viewDetail", true);
            intent.putExtra("position", position);
            intent.putExtra("post_id", bundle.getString("post_id"));
            intent.setAction("com.obmevex.wiiudaily.widgets.LAUNCH_WIDGET_INTENT");
            intent.putExtra("appWidgetId", widgetIds[i]);
            // FLAG_CANCEL_CURRENT makes the new position extra take effect. It shares
            // the request code with the header intent, but its different action keeps the two
            // apart.
            views.setOnClickPendingIntent(R.id.widget_image, PendingIntent.getBroadcast(context, widgetIds[i], intent, PendingIntent.FLAG_CANCEL_CURRENT));
            Intent expandIntent = new Intent(context, WidgetIconProvider.class);
            expandIntent.setAction("com.obmevex.wiiudaily.widgets.EXPAND_WIDGET_TITLE");
            expandIntent.putExtra("appWidgetId", widgetIds[i]);
            views.setOnClickPendingIntent(R.id.widget_title, PendingIntent.getBroadcast(context, widgetIds[i], expandIntent, 0));
            Intent updateIntent = new Intent(context, WidgetIconProvider.class);
            updateIntent.setAction("com.obmevex.wiiudaily.widgets.FORCE_WIDGET_UPDATE");
            updateIntent.putExtra("appWidgetId", widgetIds[i]);
            views.setOnClickPendingIntent(R.id.widget_title_expanded, PendingIntent.getBroadcast(context, widgetIds[i], updateIntent, 0));
            Intent previousIntent = new Intent(context, WidgetIconProvider.class);
            previousIntent.setAction("com.obmevex.wiiudaily.widgets.PREV_WIDGET_ITEM");
            previousIntent.putExtra("appWidgetId", widgetIds[i]);
            views.setOnClickPendingIntent(R.id.widget_previous, PendingIntent.getBroadcast(context, widgetIds[i], previousIntent, 0));
            Intent nextIntent = new Intent(context, WidgetIconProvider.class);
            nextIntent.setAction("com.obmevex.wiiudaily.widgets.NEXT_WIDGET_ITEM");
            nextIntent.putExtra("appWidgetId", widgetIds[i]);
            views.setOnClickPendingIntent(R.id.widget_next, PendingIntent.getBroadcast(context, widgetIds[i], nextIntent, 0));
            // The same RemoteViews is sent to each widget in turn, with click intents set for that
            // widget's id; each pass overwrites the previous id's intents before the update.
            UpdateWidgetService.getAppWidgetManager(service).updateAppWidget(widgetIds[i], views);
        }
        // stopSelf(startId) stops the service only when arg1 is its latest start id, which
        // WidgetDataLoadTask puts in arg1.
        service.stopSelf(message.arg1);
    }

    final UpdateWidgetService service;
}

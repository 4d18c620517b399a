package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.service.UpdateWidgetService;
import com.obmevex.wiiudaily.widgets.WidgetIconProvider;

/**
 * Builds the widget views from a loaded bundle, wires the click actions for each widget id and
 * pushes the update.
 */
public final class WidgetUpdateHandler extends Handler {
    public WidgetUpdateHandler(UpdateWidgetService updatewidgetservice, Looper looper) {
        super(looper);
        service = updatewidgetservice;
    }

    @Override
    public final void handleMessage(Message message) {
        Context context = service.getApplicationContext();
        boolean darkTheme = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dark_theme", false);
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        Bundle bundle = message.getData();
        String title = bundle.getString("title");
        String imageUrl = bundle.getString("imageUrl");
        int[] widgetIds = bundle.getIntArray("appWidgetIds");
        int position = bundle.getInt("position");
        int[] sizes = UpdateWidgetService.getImageSize();
        // The image loader fills the same RemoteViews later on the main handler. It does nothing
        // when imageUrl or widgetIds is null.
        UpdateWidgetService.getMainHandler(service).post(new WidgetImageLoader(this, imageUrl, widgetIds, darkTheme, sizes, remoteviews));
        remoteviews.setTextViewText(R.id.widget_header, "Nintendo Today".toUpperCase());
        remoteviews.setTextViewText(R.id.widget_title, title);
        remoteviews.setTextViewText(R.id.widget_title_expanded, title);
        // Visibility 0 is VISIBLE and 8 is GONE, so only the first title view shows.
        remoteviews.setViewVisibility(R.id.widget_title, 0);
        remoteviews.setViewVisibility(R.id.widget_title_expanded, 8);
        remoteviews.setViewVisibility(R.id.widget_title, 0);
        remoteviews.setViewVisibility(R.id.widget_title_expanded, 8);
        // When the intent carried no widget ids, the loop is skipped and no widget is updated.
        for (int i = 0; widgetIds != null && i < widgetIds.length; i++) {
            Intent intent = new Intent(context, WidgetIconProvider.class);
            intent.setAction("com.obmevex.wiiudaily.widgets.OPEN_APP_ONLY");
            intent.putExtra("appWidgetId", widgetIds[i]);
            intent.putExtra("viewDetail", false);
            // The widget id is the request code, so each widget gets its own PendingIntents.
            remoteviews.setOnClickPendingIntent(R.id.widget_header, PendingIntent.getBroadcast(context, widgetIds[i], intent, 0));
            intent.putExtra("viewDetail", true);
            intent.putExtra("position", position);
            intent.putExtra("post_id", bundle.getString("post_id"));
            intent.setAction("com.obmevex.wiiudaily.widgets.LAUNCH_WIDGET_INTENT");
            intent.putExtra("appWidgetId", widgetIds[i]);
            // 0x10000000 is FLAG_CANCEL_CURRENT, so the new position extra takes effect. It shares
            // the request code with the header intent, but its different action keeps the two
            // apart.
            remoteviews.setOnClickPendingIntent(R.id.widget_image, PendingIntent.getBroadcast(context, widgetIds[i], intent, 0x10000000));
            Intent intent2 = new Intent(context, WidgetIconProvider.class);
            intent2.setAction("com.obmevex.wiiudaily.widgets.EXPAND_WIDGET_TITLE");
            intent2.putExtra("appWidgetId", widgetIds[i]);
            remoteviews.setOnClickPendingIntent(R.id.widget_title, PendingIntent.getBroadcast(context, widgetIds[i], intent2, 0));
            Intent intent3 = new Intent(context, WidgetIconProvider.class);
            intent3.setAction("com.obmevex.wiiudaily.widgets.FORCE_WIDGET_UPDATE");
            intent3.putExtra("appWidgetId", widgetIds[i]);
            remoteviews.setOnClickPendingIntent(R.id.widget_title_expanded, PendingIntent.getBroadcast(context, widgetIds[i], intent3, 0));
            Intent intent4 = new Intent(context, WidgetIconProvider.class);
            intent4.setAction("com.obmevex.wiiudaily.widgets.PREV_WIDGET_ITEM");
            intent4.putExtra("appWidgetId", widgetIds[i]);
            remoteviews.setOnClickPendingIntent(R.id.widget_previous, PendingIntent.getBroadcast(context, widgetIds[i], intent4, 0));
            Intent intent5 = new Intent(context, WidgetIconProvider.class);
            intent5.setAction("com.obmevex.wiiudaily.widgets.NEXT_WIDGET_ITEM");
            intent5.putExtra("appWidgetId", widgetIds[i]);
            remoteviews.setOnClickPendingIntent(R.id.widget_next, PendingIntent.getBroadcast(context, widgetIds[i], intent5, 0));
            // One RemoteViews object serves every widget. Each pass overwrites the click targets
            // with the current widget's id before pushing.
            UpdateWidgetService.getAppWidgetManager(service).updateAppWidget(widgetIds[i], remoteviews);
        }
        // arg1 is handed to stopSelf as the start id.
        service.stopSelf(message.arg1);
    }

    final UpdateWidgetService service;
}

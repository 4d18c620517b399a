/*
 * Handles widget updates and the widget's button broadcasts. Plain updates and the previous, next
 * and refresh actions go to UpdateWidgetService with the action and widget ids. Expanding the
 * title is done here with a partial update. The launch actions start an activity in a new task.
 * Broadcasts without PREFIX are left to the base class alone.
 */
package com.obmevex.wiiudaily.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.service.UpdateWidgetService;
import com.obmevex.wiiudaily.ui.DetailsActivity;
import com.obmevex.wiiudaily.ui.HomeActivity;

/**
 * The home-screen widget: shows one of the newest articles; its buttons move to the previous or
 * next one, expand the title, refresh, open the article or open the app.
 */
public class WidgetIconProvider extends AppWidgetProvider {

    /**
     * The text after this prefix picks the case, for example PREFIX + "NEXT_WIDGET_ITEM" gives
     * "NEXT_WIDGET_ITEM".
     */
    static final String PREFIX = "com.obmevex.wiiudaily.widgets.";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A null action tells the service this is an ordinary update, not a button press.
        update(context, null, appWidgetIds);
    }

    private static void update(Context context, String action, int[] appWidgetIds) {
        Intent intent = new Intent(context, UpdateWidgetService.class);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // The service does the actual redrawing for every id it is given.
        context.startService(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first keeps the standard widget broadcasts, such as the one leading to
        // onUpdate, working.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action == null || !action.startsWith(PREFIX)) {
            return;
        }
        // An intent without a widget id passes INVALID_APPWIDGET_ID along.
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        int[] widgetIds = { widgetId };
        switch (action.substring(PREFIX.length())) {
            case "PREV_WIDGET_ITEM":
            case "NEXT_WIDGET_ITEM":
            case "FORCE_WIDGET_UPDATE":
                update(context, action, widgetIds);
                break;
            case "EXPAND_WIDGET_TITLE":
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                // A partial update changes only these two views and leaves the rest of the widget
                // as it was.
                views.setViewVisibility(R.id.widget_title, android.view.View.GONE);
                views.setViewVisibility(R.id.widget_title_expanded, android.view.View.VISIBLE);
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(widgetId, views);
                break;
            case "LAUNCH_WIDGET_INTENT":
                Intent details = new Intent(context, DetailsActivity.class);
                // Without a position, index 0 is opened.
                details.putExtra("selectedArticleIndex", intent.getIntExtra("position", 0));
                details.putExtra("selectedArticle", true);
                // The shown article itself: the app's list may be of another group than the widget's.
                if (intent.getStringExtra("post_id") != null) {
                    details.putExtra("internal", true).putExtra("post_id", intent.getStringExtra("post_id"));
                }
                // A new task is needed because the start comes from a broadcast context, not an
                // activity.
                context.startActivity(details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "OPEN_APP_ONLY":
                context.startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            // Unknown action names that carry the prefix are ignored.
            default:
                break;
        }
    }
}

package com.obmevex.wiiudaily.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obmevex.wiiudaily.service.ArticleService;

/**
 * The background check's broadcasts: the refresh alarm runs the check again; clearing the new
 * articles (the app was opened) removes the notification and the unread count.
 */
public class ArticleReceiver extends BroadcastReceiver {

    public static final String ACTION_REFRESH_ALARM = "com.obmevex.wiiudaily.receiver.ACTION_REFRESH_ALARM";
    public static final String ACTION_CLEAR_NEW_ARTICLES = "com.obmevex.wiiudaily.receiver.ACTION_CLEAR_NEW_ARTICLES";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, ArticleService.class);
        service.putExtra("clear", ACTION_CLEAR_NEW_ARTICLES.equals(intent.getAction()));
        context.startService(service);
    }
}

/*
 * Stateless static helpers that work through the Context or preferences passed in. They read the
 * first-run flag, show and hide the soft keyboard for a view, check whether the app's process is
 * in the foreground, broadcast an unread count for launcher badges, and capitalise words.
 */
package com.obmevex.wiiudaily;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Small app-wide helpers.
 */
public final class Utilities {

    /**
     * Private, so the class cannot be instantiated.
     */
    private Utilities() { }

    /** True once a first start has loaded the site (HomeActivity.completeRefresh sets it). */
    public static boolean isFirstRunComplete(Context context, SharedPreferences preferences) {
        // Defaults to false when the key was never written, so a fresh install counts as not
        // complete.
        return preferences.getBoolean("first_run_complete", false);
    }

    public static void showKeyboardOnView(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeyboardOnView(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True while one of the app's screens is in front. */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which falls through to false.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Both conditions must hold: the process is marked foreground, and its name equals
                // the package name, which is the default name of the app's main process.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sends the unread count to launchers that show it on the app's icon (TeslaUnread). */
    public static void sendTeslaUnreadCount(Context context, int count) {
        Intent intent = new Intent("com.teslacoilsw.notifier.UPDATE_COUNT");
        // The tag joins the package name with the HomeActivity component, which ties the count to
        // that activity's launcher entry.
        intent.putExtra("tag", context.getPackageName() + "/.ui.HomeActivity");
        intent.putExtra("count", count);
        context.sendBroadcast(intent);
    }

    /** "about" -> "About": the first letter of each word in capitals. */
    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            result.append(start ? Character.toUpperCase(c) : c);
            // A capital follows only whitespace, and other letters are left as they are. Example:
            // "mAC  os" gives "MAC  Os". An empty string gives "".
            start = Character.isWhitespace(c);
        }
        return result.toString();
    }
}

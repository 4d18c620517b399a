/*
 * Lists the names of the processes that the activity manager reports, one per line, ending each
 * with a newline.
 */
package com.obmevex.wiiudaily.util.postmortem;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The app's running processes, one per line, for the debug report.
 */
public final class CurrentApps {

    private CurrentApps() { }

    public static String runningTaskList(Context context) {
        StringBuilder list = new StringBuilder();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null process list gives an empty string rather than an exception.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                list.append(process.processName).append('\n');
            }
        }
        return list.toString();
    }
}

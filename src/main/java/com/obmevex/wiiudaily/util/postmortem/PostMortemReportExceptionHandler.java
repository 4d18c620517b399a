package com.obmevex.wiiudaily.util.postmortem;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.util.Version;

/**
 * The debug report: what is known about the device and the app, sent by e-mail to the author.
 */
public final class PostMortemReportExceptionHandler {

    private PostMortemReportExceptionHandler() { }

    public static String getReportForManualEmail(Context context) {
        return "Device: " + Build.DEVICE + " / " + Build.PRODUCT + "\nLocale: "
                + context.getResources().getConfiguration().locale + "\n" + Version.longVersionInfo(context);
    }

    /** Opens an e-mail to the author with the report as its text. */
    public static void sendDebugReportToAuthor(Context context, String report) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[] { context.getString(R.string.debug_report_email) });
        email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.debug_report_subject));
        email.putExtra(Intent.EXTRA_TEXT, report);
        context.startActivity(Intent.createChooser(email, context.getString(R.string.debug_report_subject))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

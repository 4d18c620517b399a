package com.obmevex.wiiudaily.util.postmortem;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.util.FileSlurp;
import com.obmevex.wiiudaily.util.Version;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Keeps a report of each crash (installed by MyApp for uncaught exceptions) for the debug report,
 * which is sent by e-mail to the author.
 */
public final class PostMortemReportExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String REPORT_FILE = "crash_reports.txt";
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public PostMortemReportExceptionHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context.getApplicationContext();
        this.previous = previous;
    }

    /** Saves the crash to the reports, then lets the previous handler end the app. */
    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), REPORT_FILE), true))) {
            out.println("---- " + new java.util.Date() + " on " + thread.getName());
            error.printStackTrace(out);
        } catch (IOException e) {
            // The report is lost; the crash goes on to the previous handler.
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }

    public static String getReportForManualEmail(Context context) {
        File reports = new File(context.getFilesDir(), REPORT_FILE);
        return "Device: " + Build.DEVICE + " / " + Build.PRODUCT + "\nLocale: "
                + context.getResources().getConfiguration().locale + "\n" + Version.longVersionInfo(context)
                + "\nCrash reports:\n" + (reports.exists() ? FileSlurp.slurp(reports.getPath()) : "none\n");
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

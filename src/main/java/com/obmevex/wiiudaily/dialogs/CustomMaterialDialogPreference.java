/*
 * Shows a preference whose dialog displays a debug report, built when the dialog view is created,
 * and sends that same text when the user confirms. onCreateDialogView joins version info, running
 * tasks, two shared-preference XML files, stored crash reports and a filtered logcat dump, and
 * keeps the result in reportText. onDialogClosed reads reportText, so the report sent is the one
 * the user saw. onBindView only restyles the preference row's title and summary.
 */
package com.obmevex.wiiudaily.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.prefs.MaterialDialogPreference;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.util.FileSlurp;
import com.obmevex.wiiudaily.util.TextUtils;
import com.obmevex.wiiudaily.util.Version;
import com.obmevex.wiiudaily.util.postmortem.CurrentApps;
import com.obmevex.wiiudaily.util.postmortem.PostMortemReportExceptionHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CustomMaterialDialogPreference extends MaterialDialogPreference {

    /**
     * Null until the dialog has been opened once; written by onCreateDialogView and read by
     * onDialogClosed.
     */
    private String reportText;

    public CustomMaterialDialogPreference(Context context) {
        super(context);
    }

    public CustomMaterialDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();

        // The report is rebuilt from scratch each time the dialog opens, so it reflects the
        // current state rather than the first opening.
        String report = reportText = "";

        // Add the version info
        report += String.format("-------------------------------------------\n\n%s", Version.longVersionInfo(getContext()));

        // Add the currently running tasks
        report += "\n-------------------------------------------\n\nRunning Services:\n" +
                CurrentApps.runningTaskList(getContext());

        // Add the app preferences
        report += String.format("\n-------------------------------------------\n\n/data/data/%s/shared_prefs/%s_preferences.xml\n%s\"",
                "com.obmevex.wiiudaily",
                "com.obmevex.wiiudaily",
                FileSlurp.slurp("/data/data/" + "com.obmevex.wiiudaily" + "/shared_prefs/" + "com.obmevex.wiiudaily" + "_preferences.xml"));

        // Add the 3rd party comment app preferences
        report += String.format("\n-------------------------------------------\n\n/data/data/%s/shared_prefs/%s_disqus_preferences.xml\n%s\"",
                "com.obmevex.wiiudaily",
                "com.obmevex.wiiudaily",
                FileSlurp.slurp("/data/data/" + "com.obmevex.wiiudaily" + "/shared_prefs/" + "com.obmevex.wiiudaily" + "_disqus_preferences.xml"));

        // Add the errors
        report += "\n-------------------------------------------\n\n" +
                PostMortemReportExceptionHandler.getReportForManualEmail(getContext());

        // Add the logcat
        report += getLogcatOutput();

        reportText = report;

        setDialogMessage(report);

        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView titleText = (TextView) view.findViewById(android.R.id.title);
        TextView subtitleText = (TextView) view.findViewById(android.R.id.summary);
        // The null checks cover row layouts that lack a title or a summary view.
        if (titleText != null) {
            // getDimension returns pixels, hence COMPLEX_UNIT_PX; the int cast drops any fraction.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getContext().getResources().getDimension(R.dimen.preference_item_title));
            TextUtils.setFontText(getContext(), titleText, "Roboto-Regular", getContext().getResources().getColor(R.color.preference_item_title));
        }
        if (subtitleText != null) {
            TextUtils.setFontText(getContext(), subtitleText, "Roboto-Regular", getContext().getResources().getColor(R.color.preference_item_summary));
            subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getContext().getResources().getDimension(R.dimen.preference_item_summary));
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // Only the positive button sends, and it sends the text built when the dialog opened
        // rather than rebuilding it here.
        if (positiveResult)
            PostMortemReportExceptionHandler.sendDebugReportToAuthor(getContext(), reportText);
    }

    private static String getLogcatOutput() {
        Process process = null;
        try {
            // The -d flag makes logcat dump its buffer and exit, so the read loop below reaches
            // end of stream; the filter keeps debug and higher from the dp_API tag and silences
            // every other tag.
            process = Runtime.getRuntime().exec("logcat -d dp_API:D *:S");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            StringBuilder log = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line endings, so each line gets its newline back here.
                log.append(line).append('\n');
            }
            return log.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // onCreateDialogView concatenates a null result as the text null.
            return null;
        } finally {
            // Ends the process and closes its streams.
            if (process != null) {
                process.destroy();
            }
        }

    }
}

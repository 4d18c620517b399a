/*
 * Shows the notification settings and keeps two fields, enabled and unreadCountEnabled, that
 * mirror the two switches. The listener objects for the switches, the alert options and the
 * interval all receive this activity. updateSummaries works out the interval label and which rows
 * are enabled from those two fields. refreshNotifications uses the same fields to decide whether
 * to start ArticleService or cancel the refresh alarm broadcast.
 */
package com.obmevex.wiiudaily.prefs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.service.ArticleService;
import com.obmevex.wiiudaily.ui.widget.SwitchCompatPreference;

import java.util.Arrays;

import unnamed.NotificationFinishedChangeListener;
import unnamed.NotificationPrefChangeListener;
import unnamed.UnreadCountPrefChangeListener;
import unnamed.NotificationAlertPrefChangeListener;
import unnamed.UnreadCountFinishedChangeListener;
import unnamed.NotificationSummaryChangeListener;

/**
 * Notification settings: new-article notifications (with sound, vibration, light), the unread
 * count on the launcher icon, and how often the background check runs. Every change starts or
 * stops the check.
 */
public class NotificationsActivity extends BasePreferenceActivity {

    /**
     * Read from preferences in onCreate, defaulting to true when never set, as is
     * unreadCountEnabled.
     */
    public boolean enabled;
    public boolean unreadCountEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTitle(getString(R.string.notifications));
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_notifications);
        getListView().setPadding(0, 0, 0, 0);
        // prefs comes from the base activity; these defaults match a first run where both switches
        // are on.
        enabled = prefs.getBoolean(PrefKeys.NOTIFICATIONS_ON_OFF, true);
        unreadCountEnabled = prefs.getBoolean(PrefKeys.TESLAUNREAD_ON_OFF, true);
        SwitchCompatPreference notifications = (SwitchCompatPreference) findPreference(PrefKeys.NOTIFICATIONS_ON_OFF);
        notifications.setOnPreferenceChangeListener(new NotificationPrefChangeListener(this));
        notifications.setOnPreferenceFinishedChangeListener(new NotificationFinishedChangeListener(this));
        SwitchCompatPreference unreadCount = (SwitchCompatPreference) findPreference(PrefKeys.TESLAUNREAD_ON_OFF);
        unreadCount.setOnPreferenceChangeListener(new UnreadCountPrefChangeListener(this));
        unreadCount.setOnPreferenceFinishedChangeListener(new UnreadCountFinishedChangeListener(this));
        // Sound, vibration and light each get their own instance of the same listener class.
        for (String key : new String[] { PrefKeys.NOTIFICATIONS_SOUND, PrefKeys.NOTIFICATIONS_VIBRATE, PrefKeys.NOTIFICATIONS_LED }) {
            findPreference(key).setOnPreferenceChangeListener(new NotificationAlertPrefChangeListener(this));
        }
        findPreference(PrefKeys.NOTIFICATIONS_INTERVAL).setOnPreferenceChangeListener(new NotificationSummaryChangeListener(this));
        // Run once at start so the labels and enabled rows match the stored values before any
        // change.
        updateSummaries();
    }

    /** Shows the chosen interval, and enables only the entries that the switches leave in use. */
    public void updateSummaries() {
        ListPreference interval = (ListPreference) findPreference(PrefKeys.NOTIFICATIONS_INTERVAL);
        // The keys and entries arrays are parallel. Example: value equal to keys[1] shows
        // entries[1]; a value not in keys gives -1, and the summary is left as it was.
        int index = Arrays.asList(getResources().getStringArray(R.array.notification_interval_keys)).indexOf(interval.getValue());
        if (index >= 0) {
            interval.setSummary(getResources().getStringArray(R.array.notification_interval_entries)[index]);
        }
        // The interval stays usable while either feature relies on the check; the alert rows
        // depend on notifications alone.
        interval.setEnabled(enabled || unreadCountEnabled);
        for (String key : new String[] { PrefKeys.NOTIFICATIONS_SOUND, PrefKeys.NOTIFICATIONS_VIBRATE, PrefKeys.NOTIFICATIONS_LED }) {
            Preference preference = findPreference(key);
            preference.setEnabled(enabled);
        }
    }

    /** Starts the background check (which arms its alarm) while anything uses it; else stops it. */
    public static void refreshNotifications(NotificationsActivity activity) {
        Context context = activity.getApplicationContext();
        // Uses the application context so starting the service or cancelling the alarm does not
        // depend on this activity.
        if (activity.enabled || activity.unreadCountEnabled) {
            context.startService(new Intent(context, ArticleService.class));
        } else {
            // The same PendingIntent (flags 0) as the one ArticleServiceHandler set the alarm with.
            PendingIntent alarm = PendingIntent.getBroadcast(context, 0,
                    new Intent("com.obmevex.wiiudaily.receiver.ACTION_REFRESH_ALARM"), 0);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
        }
    }
}

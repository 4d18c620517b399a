/*
 * Robolectric checks of the notification settings and the background article check. The ServerRule
 * starts a ReplacementServer before each test and points the preferences at it, so requests built
 * from those preferences reach it. The tests cover the switches stopping and starting the check,
 * an interval choice arming the alarm, what a background check stores, notifies and broadcasts,
 * where a notification's tap leads, and which service start each receiver action makes.
 */
package com.obmevex.wiiudaily.prefs;

import static com.obmevex.wiiudaily.ServerRule.articles;
import static com.obmevex.wiiudaily.ServerRule.prefs;
import static com.obmevex.wiiudaily.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obmevex.wiiudaily.ServerRule;
import com.obmevex.wiiudaily.service.ArticleService;
import com.obmevex.wiiudaily.ui.widget.SwitchCompatPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Started before and stopped after each test, so every test begins with a fresh server and
     * preferences pointing at it.
     */
    @Rule
    public ServerRule site = new ServerRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /** The host puts the app in the background, where the check notifies. */
    private void inBackground() {
        // pid 1, as the only process listed; IMPORTANCE_CACHED marks it as not in the foreground.
        android.app.ActivityManager.RunningAppProcessInfo process =
                new android.app.ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.singletonList(process));
    }

    private ShadowNotificationManager notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void switchingNotificationsOffStopsTheCheckAndOnStartsIt() {
        // setup takes the activity through create, start and resume, so the preference screen is
        // built.
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        SwitchCompatPreference notifications = (SwitchCompatPreference) screen.findPreference("notifications_on_off");
        SwitchCompatPreference unread = (SwitchCompatPreference) screen.findPreference("teslaunread_on_off");
        notifications.setChecked(false);
        unread.setChecked(false);
        // getNextStartedService removes each start it returns, so the loop empties the queue and
        // the assertions below see only starts made by the listener calls.
        while (Shadows.shadowOf(screen.getApplication()).getNextStartedService() != null) {
            // The switches report their own changes; only what follows is checked.
        }
        // Called directly with false: the sound setting is disabled and no check service starts.
        new unnamed.NotificationFinishedChangeListener(screen).onPreferenceFinishedChange(notifications, false);
        assertEquals(false, screen.findPreference("notifications_sound").isEnabled());
        assertNull(Shadows.shadowOf(screen.getApplication()).peekNextStartedService());
        // With true the listener starts ArticleService, and that start is the next in the queue.
        new unnamed.NotificationFinishedChangeListener(screen).onPreferenceFinishedChange(notifications, true);
        Intent started = Shadows.shadowOf(screen.getApplication()).getNextStartedService();
        assertEquals(ArticleService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp") // every switch on the screen
    public void anIntervalChoiceRearmsTheAlarmAndSwitchingOffCancelsIt() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // "Every hour" is stored as 3600000 milliseconds, and the list shows the chosen entry as
        // its summary.
        SettingsTest.choose(screen, "notifications_interval", "Every hour", false);
        assertEquals("3600000", ServerRule.prefs().getString("notifications_interval", null));
        assertEquals("Every hour", screen.findPreference("notifications_interval").getSummary());
        Intent check = Shadows.shadowOf(screen.getApplication()).getNextStartedService();
        // The choice started the check; running its onStartCommand by hand is what arms the alarm.
        Robolectric.buildService(ArticleService.class, check).create().get().onStartCommand(check, 0, 1);
        org.robolectric.shadows.ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        // The alarm must fire an hour from now, within a minute either way.
        assertEquals(System.currentTimeMillis() + 3600000, alarms.peekNextScheduledAlarm().getTriggerAtMs(), 60000);
        // Both switches are turned off, each awaited through the activity's field, and only then
        // must the alarm be gone.
        SettingsTest.tap(screen, "notifications_on_off");
        waitFor(() -> !screen.enabled);
        SettingsTest.tap(screen, "teslaunread_on_off");
        waitFor(() -> !screen.unreadCountEnabled);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void theBackgroundCheckStoresNewArticlesNotifiesAndRearmsItsAlarm() {
        // Must run before the service starts, as the check notifies only when the app is in the
        // background.
        inBackground();
        ArticleService service = Robolectric.buildService(ArticleService.class).create().get();
        service.onStartCommand(new Intent(app, ArticleService.class), 0, 1);
        waitFor(() -> !notifications().getAllNotifications().isEmpty());
        Notification notification = notifications().getAllNotifications().get(0);
        // The test expects three articles not stored before, counted in the title and marked with
        // article_is_new set to 2.
        assertEquals("3 new articles", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(3, articles("article_is_new = 2"));
        assertNotNull(Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        // The first broadcast sent carries the same count of 3.
        Intent unread = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(3, unread.getIntExtra("count", -1));
    }

    @Test
    public void oneNewArticleIsNotifiedByItsTitle() {
        // Two of the newest three are stored already, so one is new.
        new com.obmevex.wiiudaily.api.ClientSynchronous(app).getPosts(app, new String[] { "1", "0" });
        // Clears the new flag on every stored article, so only the article the check fetches
        // counts as new.
        android.content.ContentValues old = new android.content.ContentValues();
        old.put("article_is_new", 0);
        app.getContentResolver().update(com.obmevex.wiiudaily.provider.ObmevexContract.Article.CONTENT_URI, old, null, null);
        inBackground();
        ArticleService service = Robolectric.buildService(ArticleService.class).create().get();
        service.onStartCommand(new Intent(app, ArticleService.class), 0, 1);
        waitFor(() -> !notifications().getAllNotifications().isEmpty());
        Notification notification = notifications().getAllNotifications().get(0);
        // With exactly one new article, its own title becomes the notification title.
        assertEquals("Online service maintenance", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Its tap starts the app, which opens that article.
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        // HomeActivity, started with the tap's intent, goes on to start DetailsActivity.
        com.obmevex.wiiudaily.ui.HomeActivity home = Robolectric.buildActivity(com.obmevex.wiiudaily.ui.HomeActivity.class, tap).setup().get();
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(com.obmevex.wiiudaily.ui.DetailsActivity.class.getName(), open.getComponent().getClassName());
        com.obmevex.wiiudaily.ui.DetailsActivity details = Robolectric.buildActivity(com.obmevex.wiiudaily.ui.DetailsActivity.class, open).setup().get();
        // The pager fills asynchronously; once it has pages, its current page must hold the
        // notified article.
        waitFor(() -> com.obmevex.wiiudaily.ui.DetailsActivity.getPagerAdapter(details).getCount() > 0);
        assertEquals("Online service maintenance", com.obmevex.wiiudaily.ui.DetailsActivity.getPagerAdapter(details)
                .getFragment(details.mPager.getCurrentItem()).getPostObject().postTitle);
    }

    @Test
    public void theRefreshAlarmRunsTheCheckAndOpeningTheAppClearsTheNotification() {
        // waitFor with a condition that already holds just idles the main looper, so the receiver
        // runs and starts the check.
        app.sendBroadcast(new Intent("com.obmevex.wiiudaily.receiver.ACTION_REFRESH_ALARM"));
        waitFor(() -> true);
        Intent check = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The default is the opposite of the expected value, so a start without the extra fails
        // the assertion.
        assertEquals(false, check.getBooleanExtra("clear", true));
        app.sendBroadcast(new Intent("com.obmevex.wiiudaily.receiver.ACTION_CLEAR_NEW_ARTICLES"));
        waitFor(() -> true);
        // The clear action starts the service with clear set to true.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getBooleanExtra("clear", false));
    }
}

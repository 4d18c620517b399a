/*
 * Robolectric checks of three rules in the API layer: when ClientAsynchronous tells its activity
 * that a refresh has ended and whether it succeeded, how SettingsCallback types the settings it
 * stores, and when EndlessScrollListener asks for the next page. No ServerRule is used here; the
 * tests drive the handler, callback and listener directly.
 */
package com.obmevex.wiiudaily.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;

import com.obmevex.wiiudaily.ServerRule;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.widget.EndlessScrollListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;
import unnamed.SettingsCallback;

@RunWith(RobolectricTestRunner.class)
public class RefreshRulesTest {

    /** A screen that only records how its refreshes end. */
    public static class RecordingActivity extends BaseActivity {
        /**
         * Each success flag passed to completeRefresh, in the order the calls arrive.
         */
        final List<Boolean> completions = new ArrayList<Boolean>();

        @Override
        public void completeRefresh(boolean success) {
            completions.add(success);
        }
    }

    @Test
    public void aRefreshCompletesOnceNothingIsPendingAndSucceedsOnlyWithAllThreeParts() {
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).create().get();
        ClientAsynchronous client = new ClientAsynchronous(activity);
        android.os.Handler handler = ClientAsynchronous.getHandler(client);
        // Two starts and one finish leave one request open, so no completion is reported even
        // after the looper idles.
        handler.sendEmptyMessage(ClientAsynchronous.START_NETWORK_REQUEST);
        handler.sendEmptyMessage(ClientAsynchronous.START_NETWORK_REQUEST);
        handler.sendEmptyMessage(ClientAsynchronous.FINISH_NETWORK_REQUEST);
        // The condition holds at once, so waitFor only idles the main looper and lets the queued
        // messages run.
        ServerRule.waitFor(() -> true);
        assertTrue(activity.completions.isEmpty());
        client.settingsReady = true;
        client.groupsReady = true;
        // This finish closes the last open request; with settings and groups ready but posts not,
        // the refresh completes with false.
        handler.sendEmptyMessage(ClientAsynchronous.FINISH_NETWORK_REQUEST);
        ServerRule.waitFor(() -> activity.completions.size() == 1);
        assertEquals(false, activity.completions.get(0));
        // A further start and finish, now with all three parts ready, completes a second time,
        // with true.
        client.postsReady = true;
        handler.sendEmptyMessage(ClientAsynchronous.START_NETWORK_REQUEST);
        handler.sendEmptyMessage(ClientAsynchronous.FINISH_NETWORK_REQUEST);
        ServerRule.waitFor(() -> activity.completions.size() == 2);
        assertEquals(true, activity.completions.get(1));
    }

    @Test
    public void settingsAreStoredAsTheScreensReadThem() {
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).create().get();
        ClientAsynchronous client = new ClientAsynchronous(activity);
        SettingsResponse settings = new SettingsResponse();
        settings.success = true;
        settings.value = new HashMap<String, String>();
        settings.value.put("disqus_enabled", "1");
        settings.value.put("obmevex_ads_enabled", "true");
        settings.value.put("obmevex_light_theme_accent", "#1565C0");
        // The settings go on to ask for the groups; with no site configured that request fails.
        new SettingsCallback(client, activity).success(settings, new Response("", 200, "", new ArrayList<>(), null));
        // "1" matches the whole-number pattern and so is read back as an int.
        assertEquals(1, ServerRule.prefs().getInt("disqus_enabled", 0));
        // "true" is stored as a boolean.
        assertTrue(ServerRule.prefs().getBoolean("obmevex_ads_enabled", false));
        // The colour string matches neither pattern and stays a string.
        assertEquals("#1565C0", ServerRule.prefs().getString("obmevex_light_theme_accent", null));
        assertTrue(client.settingsReady);
    }

    @Test
    public void theNextPageIsAskedForOncePerGrowthOfTheListAndAgainAfterItShrinks() {
        List<Integer> asked = new ArrayList<Integer>();
        EndlessScrollListener listener = new EndlessScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onLoadMore(int page, int itemCount) {
                asked.add(itemCount);
            }
        };
        // The test expects: the first scroll, with 3 items, asks; the same count again does not;
        // growth to 6 asks; moving the first visible item with the count unchanged does not; a
        // drop to 2 counts as a new list and asks; growth to 4 asks again. Each request passes the
        // item count, giving 3, 6, 2, 4.
        listener.onScroll(null, 0, 3, 3);
        listener.onScroll(null, 0, 3, 3);
        listener.onScroll(null, 0, 3, 6);
        listener.onScroll(null, 3, 3, 6);
        listener.onScroll(null, 0, 2, 2);
        listener.onScroll(null, 0, 2, 4);
        assertEquals(java.util.Arrays.asList(3, 6, 2, 4), asked);
    }
}

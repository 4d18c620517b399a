/*
 * Drives the home-screen widget under Robolectric against the replacement server. Setup fetches
 * posts twice, registers one widget for WidgetIconProvider and resets the service's static
 * position to 0, so every test starts on the same article. Tests act as the system would: provider
 * callbacks start UpdateWidgetService, and clicks on widget views produce broadcasts that are
 * handed back to the provider. Results are read as the drawn title, the started service or the
 * started activity.
 */
package com.obmevex.wiiudaily.widgets;

import static com.obmevex.wiiudaily.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ServerRule;
import com.obmevex.wiiudaily.api.ClientSynchronous;
import com.obmevex.wiiudaily.service.UpdateWidgetService;
import com.obmevex.wiiudaily.ui.DetailsActivity;
import com.obmevex.wiiudaily.ui.DetailsFragment;
import com.obmevex.wiiudaily.ui.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Rule
    public ServerRule site = new ServerRule();

    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void addWidget() {
        new ClientSynchronous(app).getPosts(app, new String[] { "0", "0" });
        new ClientSynchronous(app).getPosts(app, new String[] { "3", "0" });
        widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        // The returned id names this widget in every intent and view lookup below.
        widgetId = widgets.createWidget(WidgetIconProvider.class, R.layout.widget_layout);
        UpdateWidgetService.currentPosition = 0;
    }

    /** The host hands the widget's update on to the service, as the launcher would. */
    private void update(String action, String expected) {
        // The ids go in as an array under EXTRA_APPWIDGET_IDS, the same shape a launcher's update
        // carries.
        Intent intent = new Intent(app, UpdateWidgetService.class).setAction(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId });
        // Robolectric only records started services and never runs them, so the service is built
        // and created here, and its start command is called by hand.
        UpdateWidgetService service = Robolectric.buildService(UpdateWidgetService.class, intent).create().get();
        service.onStartCommand(intent, 0, 1);
        // The redraw is not synchronous, so this waits until the title matches instead of
        // asserting it once; title() reads the live view on every poll.
        waitFor(() -> title().equals(expected));
    }

    private String title() {
        // The shadow manager keeps a view inflated from the widget layout and applies each
        // RemoteViews update to it, so this shows the latest drawing.
        View view = widgets.getViewFor(widgetId);
        return String.valueOf(((TextView) view.findViewById(R.id.widget_title)).getText());
    }

    @Test
    public void updatingTheWidgetShowsTheNewestArticle() {
        new WidgetIconProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[] { widgetId });
        // onUpdate draws nothing itself; it only starts the service, which Robolectric records, so
        // the recorded intent is checked and the service is then run by update().
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateWidgetService.class.getName(), started.getComponent().getClassName());
        update(null, "Online service maintenance");
    }

    @Test
    public void nextAndPreviousMoveThroughTheArticlesAndWrap() {
        // Without images, no late image load redraws an earlier article over the current one.
        site.server.stop();
        update(null, "Online service maintenance");
        // Steps traced from position 0: next gives 1, previous returns to 0, previous from 0 wraps
        // to the last article, and next from the last wraps back to 0.
        update("com.obmevex.wiiudaily.widgets.NEXT_WIDGET_ITEM", "Puzzle adventure review");
        update("com.obmevex.wiiudaily.widgets.PREV_WIDGET_ITEM", "Online service maintenance");
        update("com.obmevex.wiiudaily.widgets.PREV_WIDGET_ITEM", "Console update brings new menus");
        update("com.obmevex.wiiudaily.widgets.NEXT_WIDGET_ITEM", "Online service maintenance");
    }

    @Test
    public void refreshUpdatesTheWidgetAgain() {
        update(null, "Online service maintenance");
        // The refresh carries a single EXTRA_APPWIDGET_ID.
        new WidgetIconProvider().onReceive(app, new Intent("com.obmevex.wiiudaily.widgets.FORCE_WIDGET_UPDATE")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        Intent refresh = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service must receive that id as element 0 of the EXTRA_APPWIDGET_IDS array, so the
        // provider has converted the single extra into the array form.
        assertEquals(widgetId, refresh.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
    }

    /** Taps a widget view; its broadcast goes to the widget's provider, as the system delivers it. */
    private Intent tap(int view) {
        // The click fires the view's pending intent, which the shadow records as a broadcast
        // instead of delivering it.
        widgets.getViewFor(widgetId).findViewById(view).performClick();
        // The list holds every broadcast sent so far in the test, so its last entry is the one
        // from this click.
        java.util.List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        new WidgetIconProvider().onReceive(app, sent.get(sent.size() - 1));
        // Pops the activity the provider launched; this is null if the provider started none.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theImageOpensTheShownArticleWhateverGroupTheAppListsAndTheHeaderTheApp() {
        // The app lists the reviews; the widget steps through all articles.
        ServerRule.prefs().edit().putString("current_term_id", "3").commit();
        update(null, "Online service maintenance");
        // setup() runs create, start and resume, so the details fragment is attached before it is
        // looked up.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, tap(R.id.widget_image)).setup().get();
        DetailsFragment shown = (DetailsFragment) details.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The article is compared with the widget's current title, not a fixed string, so the
        // check tracks whatever article the widget shows.
        assertEquals(title(), shown.getPostObject().postTitle);
        // (Robolectric's PendingIntents keep the handler's one intent object, which the image's action
        // overwrites, so the header's action is delivered here directly.)
        new WidgetIconProvider().onReceive(app, new Intent("com.obmevex.wiiudaily.widgets.OPEN_APP_ONLY"));
        assertEquals(HomeActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Native graphics mode makes bitmap operations compute real pixels, which the exact channel
     * values below depend on.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theDarkFormDimsTheImageMoreThanTheLight() {
        Bitmap white = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        // Each transform gets its own mutable copy, so both start from pure white. The red channel
        // scales as 255 × (1 − 0.15) = 216.75, about 217, in the light form.
        int light = Color.red(new AlphaTransformation(0.15f).transform(white.copy(Bitmap.Config.ARGB_8888, true)).getPixel(0, 0));
        int dark = Color.red(new AlphaTransformation(0.35f).transform(white.copy(Bitmap.Config.ARGB_8888, true)).getPixel(0, 0));
        // The tolerance of 2 allows for rounding. The dark form gives 255 × (1 − 0.35) = 165.75,
        // about 166, which is darker than the light form's 217.
        assertEquals(217, light, 2);
        assertEquals(166, dark, 2);
    }
}

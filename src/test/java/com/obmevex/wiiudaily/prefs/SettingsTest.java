/*
 * Robolectric tests drive the settings screens against the site that ServerRule serves, read
 * results from the app's preferences through prefs() and poll with waitFor. Most tests first build
 * HomeActivity through home(), whose first start stores the site's settings, and only then open a
 * settings screen, so that screen sees the stored values. The helpers tap and choose act on a
 * PreferenceActivity the way a user would. next pulls the intent that each tap started, so a test
 * reads its intents in the order they were started. The last test calls FilterFetchUtility
 * directly on the application context, with no screen involved.
 */
package com.obmevex.wiiudaily.prefs;

import static com.obmevex.wiiudaily.ServerRule.prefs;
import static com.obmevex.wiiudaily.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ServerRule;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public ServerRule site = new ServerRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns only after the first start has set first_run_complete, so screens opened later read
     * the site's settings rather than defaults.
     */
    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> prefs().getBoolean("first_run_complete", false));
        return home;
    }

    /** Taps a preference's row as the list would. */
    static void tap(PreferenceActivity screen, String key) {
        // The adapter row is matched by identity with findPreference(key), so only a preference
        // that is actually listed gets tapped. The root screen's onItemClick then takes the same
        // path as a real row tap, with the position passed as both position and id.
        PreferenceScreen root = screen.getPreferenceScreen();
        for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
            if (root.getRootAdapter().getItem(i) == screen.findPreference(key)) {
                root.onItemClick(null, null, i, i);
                return;
            }
        }
        // Reached when no row holds the key, for example a preference that has not been added to
        // the screen; the test then fails and names the key.
        throw new AssertionError("no " + key);
    }

    /**
     * The shadow's getNextStartedActivity removes the intent it returns, so two taps followed by
     * two calls yield the intents in start order.
     */
    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theDrawerOpensTheSettingsWithTheirEntries() {
        // Before the site's colors arrive, the title bar is the grey that the status bar darkens.
        assertEquals(0xFF666666, ((android.graphics.drawable.ColorDrawable)
                Robolectric.buildActivity(SettingsActivity.class).setup().get().mActionBarToolbar.getBackground()).getColor());
        // Clicking the drawer's first row must start the settings screen. peekNextStartedActivity
        // waits without consuming the intent, and next then takes it to build SettingsActivity.
        HomeActivity home = home();
        ViewGroup drawer = (ViewGroup) home.findViewById(R.id.navdrawer_items_list);
        drawer.getChildAt(0).performClick();
        waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next(home)).setup().get();
        // Each of these keys must resolve to a preference on the opened screen; the key serves as
        // the failure message.
        for (String key : new String[] { "subscription", "notifications", "visual", "say_thanks", "about", "license" }) {
            assertNotNull(key, settings.findPreference(key));
        }
        // Shown again, as when the list scrolls, the subscription row tints the icon it was given.
        com.obmevex.wiiudaily.ui.widget.IconPreference subscription = (com.obmevex.wiiudaily.ui.widget.IconPreference) settings.findPreference("subscription");
        android.graphics.drawable.Drawable icon = subscription.getIcon();
        // The inner getView builds a fresh row and the outer call passes it back as the recycled
        // view, so the check covers a reused row. Its image must then hold a DrawableWrapper
        // around the very icon object that the preference returns.
        View row = subscription.getView(subscription.getView(null, settings.getListView()), settings.getListView());
        assertEquals(icon, ((android.support.v7.graphics.drawable.DrawableWrapper)
                ((android.widget.ImageView) row.findViewById(R.id.image_preference)).getDrawable()).getWrappedDrawable());
    }

    @Test
    public void aboutShowsTheAboutPageWithTheSitesText() {
        home();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // About is tapped first, so the first next() call takes the about intent and the later
        // call takes the licenses intent.
        tap(settings, "about");
        PrefsWebViewActivity about = Robolectric.buildActivity(PrefsWebViewActivity.class, next(settings)).setup().get();
        // The about page reaches the web view through loadDataWithBaseURL, so its HTML is read
        // back as data; the licenses page below is instead checked as a loaded asset URL.
        String page = Shadows.shadowOf((android.webkit.WebView) about.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Local replacement site."));
        tap(settings, "license");
        PrefsWebViewActivity licenses = Robolectric.buildActivity(PrefsWebViewActivity.class, next(settings)).setup().get();
        assertEquals("file:///android_asset/about/licenses.html",
                Shadows.shadowOf((android.webkit.WebView) licenses.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Opens a list preference's dialog, taps the row with the given text and, if asked, presses OK. */
    static void choose(PreferenceActivity screen, String key, String entry, boolean ok) {
        // Tapping the list preference shows its dialog, which the shadow then reports as the
        // latest dialog.
        tap(screen, key);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The row is the entry's position in the preference's own entries array, so the click
        // picks the same item that the dialog lists.
        int row = java.util.Arrays.asList(((android.preference.ListPreference) screen.findPreference(key)).getEntries()).indexOf(entry);
        dialog.getListView().performItemClick(null, row, row);
        if (ok) {
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Runs the work posted to the main looper, so the stored value and the summary are updated
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFontSizeChoiceIsStoredOnOkAndAThemeSwitchResetsTheScreens() {
        home();
        VisualActivity visual = Robolectric.buildActivity(VisualActivity.class).setup().get();
        choose(visual, "font_size", "Largest", true);
        // The stored value is the entry value rather than the label: choosing Largest stores "4",
        // while the summary shows the label.
        assertEquals("4", prefs().getString("font_size", null));
        assertEquals("Largest", visual.findPreference("font_size").getSummary());
        // The static flag is cleared first, so only the dark_theme tap below can set it again.
        BaseActivity.resetMainTheme = false;
        tap(visual, "dark_theme");
        waitFor(() -> prefs().getBoolean("dark_theme", false));
        assertTrue(BaseActivity.resetMainTheme);
    }

    /**
     * Counts matching rows rather than finding one, so a duplicate row would show as 2. Rows with
     * no key never match, because key.equals(null) is false.
     */
    private static int rows(PreferenceActivity screen, String key) {
        int rows = 0;
        for (int i = 0; i < screen.getPreferenceScreen().getRootAdapter().getCount(); i++) {
            rows += key.equals(((Preference) screen.getPreferenceScreen().getRootAdapter().getItem(i)).getKey()) ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void labsIsListedOnceOnlyAfterTheVolumeKeyLongPress() {
        home();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(0, rows(settings, "labs"));
        android.view.KeyEvent down = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP);
        settings.dispatchKeyEvent(down);
        // A copy of the first event with its time moved 600 ms on, a repeat count of 1 and
        // FLAG_LONG_PRESS reaches the activity as a held volume key.
        settings.dispatchKeyEvent(android.view.KeyEvent.changeTimeRepeat(down, down.getEventTime() + 600, 1, android.view.KeyEvent.FLAG_LONG_PRESS));
        // Lets the posted work finish, so both the pref and the list reflect the unlock before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean(PrefKeys.LABS_ENABLED, false));
        // Exactly one row shows that enabling labs adds the entry once and never twice.
        assertEquals(1, rows(settings, "labs"));
    }

    @Test
    public void theCardsLayoutGivesTheHomeListCardRows() {
        home();
        VisualActivity visual = Robolectric.buildActivity(VisualActivity.class).setup().get();
        tap(visual, "card_ui");
        waitFor(() -> prefs().getBoolean("card_ui", false));
        // A new HomeActivity is built after the pref is stored, so its list is created under the
        // cards layout.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) home.findViewById(android.R.id.list);
        waitFor(() -> list.getChildCount() > 0);
        // In the cards layout, the first row's thumbnail spans the full width of the row.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                list.getChildAt(0).findViewById(R.id.article_thumbnail).getLayoutParams().width);
    }

    @Test
    public void theDebugReportHoldsTheVersionAndGoesToAnEmail() {
        home();
        // Labs is enabled by writing the pref directly rather than through the key press.
        prefs().edit().putBoolean(PrefKeys.LABS_ENABLED, true).commit();
        LabsActivity labs = Robolectric.buildActivity(LabsActivity.class).setup().get();
        tap(labs, "email_fc_reports");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        String report = dialog.getContentView().getText().toString();
        assertTrue(report.contains("com.obmevex.wiiudaily 1.0"));
        assertTrue(report.contains("Crash reports"));
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // The chooser is started from the application rather than from the labs activity, so the
        // application's shadow is the one that records it.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the real intent in EXTRA_INTENT; that inner intent carries the send
        // action for the email.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void filterEntriesAreReplacedByKeyAndReadBack() {
        // Each entry is a bracketed key, a hash and a bracketed value.
        FilterFetchUtility.addDateItem(app, "[5]#[7]");
        FilterFetchUtility.addDateItem(app, "[9]#[2]");
        FilterFetchUtility.addDateItem(app, "[5]#[8]");
        // Adding an entry whose key is already stored replaces the old one. The key 5 entry with
        // value 7 is dropped and the new key 5 entry with value 8 goes to the end, after key 9,
        // which leaves two entries.
        assertEquals("[9]#[2],[5]#[8]", prefs().getString("array_since_dates", null));
        // Looking up key 5 returns its value, 8, without the brackets.
        assertEquals("8", FilterFetchUtility.getGroupsStringFromPreferences(app, "5"));
        assertEquals(2, FilterFetchUtility.getDateList(app).length);
    }
}

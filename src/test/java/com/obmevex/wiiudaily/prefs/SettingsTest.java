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

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public ServerRule site = new ServerRule();

    private final Context app = RuntimeEnvironment.getApplication();

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> prefs().getBoolean("first_run_complete", false));
        return home;
    }

    /** Taps a preference's row as the list would. */
    private static void tap(PreferenceActivity screen, String key) {
        PreferenceScreen root = screen.getPreferenceScreen();
        for (int i = 0; i < root.getRootAdapter().getCount(); i++) {
            if (root.getRootAdapter().getItem(i) == screen.findPreference(key)) {
                root.onItemClick(null, null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + key);
    }

    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theDrawerOpensTheSettingsWithTheirEntries() {
        HomeActivity home = home();
        ViewGroup drawer = (ViewGroup) home.findViewById(R.id.navdrawer_items_list);
        drawer.getChildAt(0).performClick();
        waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next(home)).setup().get();
        for (String key : new String[] { "subscription", "notifications", "visual", "say_thanks", "about", "license" }) {
            assertNotNull(key, settings.findPreference(key));
        }
    }

    @Test
    public void aboutShowsTheAboutPageWithTheSitesText() {
        home();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings, "about");
        PrefsWebViewActivity about = Robolectric.buildActivity(PrefsWebViewActivity.class, next(settings)).setup().get();
        String page = Shadows.shadowOf((android.webkit.WebView) about.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Local replacement site."));
        tap(settings, "license");
        PrefsWebViewActivity licenses = Robolectric.buildActivity(PrefsWebViewActivity.class, next(settings)).setup().get();
        assertEquals("file:///android_asset/about/licenses.html",
                Shadows.shadowOf((android.webkit.WebView) licenses.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aFontSizeChoiceSetsItsSummaryAndAThemeSwitchResetsTheScreens() {
        home();
        VisualActivity visual = Robolectric.buildActivity(VisualActivity.class).setup().get();
        Preference fontSize = visual.findPreference("font_size");
        fontSize.getOnPreferenceChangeListener().onPreferenceChange(fontSize, "4");
        assertEquals("Largest", fontSize.getSummary());
        BaseActivity.resetMainTheme = false;
        tap(visual, "dark_theme");
        waitFor(() -> prefs().getBoolean("dark_theme", false));
        assertTrue(BaseActivity.resetMainTheme);
    }

    @Test
    public void theDebugReportHoldsTheVersionAndGoesToAnEmail() {
        home();
        prefs().edit().putBoolean(PrefKeys.LABS_ENABLED, true).commit();
        LabsActivity labs = Robolectric.buildActivity(LabsActivity.class).setup().get();
        tap(labs, "email_fc_reports");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        String report = dialog.getContentView().getText().toString();
        assertTrue(report.contains("com.obmevex.wiiudaily 1.0"));
        assertTrue(report.contains("Crash reports"));
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void filterEntriesAreReplacedByKeyAndReadBack() {
        FilterFetchUtility.addDateItem(app, "[5]#[7]");
        FilterFetchUtility.addDateItem(app, "[9]#[2]");
        FilterFetchUtility.addDateItem(app, "[5]#[8]");
        assertEquals("[9]#[2],[5]#[8]", prefs().getString("array_since_dates", null));
        assertEquals("8", FilterFetchUtility.getGroupsStringFromPreferences(app, "5"));
        assertEquals(2, FilterFetchUtility.getDateList(app).length);
    }
}

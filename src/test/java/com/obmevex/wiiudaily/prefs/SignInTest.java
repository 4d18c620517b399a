/*
 * Robolectric tests cover signing in and out with Disqus and WordPress against the ServerRule
 * site. They read the outcome from two separate preference files, one per service, plus the app's
 * shared prefs. Each test first runs firstStart, so the site's settings, including the Disqus
 * OAuth address and whether Disqus is on, are in place. Disqus sign-in is played through its OAuth
 * redirect by hand, WordPress sign-in through the form in LoginWordPressFragment, and sign-out
 * through the drawer's account row and the question screen it starts for a result. Two tests hold
 * the server object's lock while they tear down the window, and the last test checks the
 * token-date and email helpers directly.
 */
package com.obmevex.wiiudaily.prefs;

import static com.obmevex.wiiudaily.ServerRule.prefs;
import static com.obmevex.wiiudaily.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ServerRule;
import com.obmevex.wiiudaily.ui.HomeActivity;
import com.obmevex.wiiudaily.util.DateTimeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public ServerRule site = new ServerRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Disqus state lives in its own preference file, apart from the app's default prefs and from
     * the WordPress file.
     */
    private SharedPreferences disqus() {
        return app.getSharedPreferences("com.obmevex.wiiudaily_disqus_preferences", Context.MODE_PRIVATE);
    }

    private SharedPreferences wordpress() {
        return app.getSharedPreferences("com.obmevex.wiiudaily_wordpress_preferences", Context.MODE_PRIVATE);
    }

    /** The first start stores the site's settings (the Disqus keys among them). */
    private void firstStart() {
        // Waiting on first_run_complete means the site's settings are already committed when this
        // method returns.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> prefs().getBoolean("first_run_complete", false));
    }

    @Test
    public void disqusSignInStoresTheTokenAndUser() throws Exception {
        firstStart();
        org.robolectric.android.controller.ActivityController<LoginWindow> login = Robolectric.buildActivity(LoginWindow.class).setup();
        LoginWindow window = login.get();
        WebView page = (WebView) window.findViewById(R.id.disqus_webview);
        String authorize = Shadows.shadowOf(page).getLastLoadedUrl();
        // The window opens the authorize page under the OAuth base URL that the first start
        // stored.
        assertTrue(authorize.startsWith(prefs().getString("disqus_oauth_url", null) + "/authorize/"));
        // The user signs in on the page; the browser is sent on to the app's address with a code.
        HttpURLConnection signIn = (HttpURLConnection) new URL(authorize + "&username=reader").openConnection();
        // Redirects are not followed, so the Location header, which is the app's address carrying
        // the code, can be handed to the web view.
        signIn.setInstanceFollowRedirects(false);
        String redirect = signIn.getHeaderField("Location");
        // The user leaves the window while the code is exchanged; the sign-in still completes.
        synchronized (site.server) {
            // Both the page-start callback with the redirect and the window's teardown run while
            // the test holds the server object's lock.
            Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, redirect, null);
            login.pause().stop().destroy();
        }
        // The window finishes itself once the code exchange is done, even though it has already
        // been destroyed.
        waitFor(window::isFinishing);
        assertEquals("reader", disqus().getString("disqus_username", null));
        // The stored expiry must lie in the future, as isTokenValid judges it.
        assertTrue(DateTimeUtils.isTokenValid(disqus().getLong("disqus_expire_date", -1)));
        assertEquals("Disqus", disqus().getString("disqus_login_type", null));
    }

    @Test
    public void aTokenNearItsExpiryIsRefreshedAtStart() throws Exception {
        firstStart();
        site.signInToDisqus(app);
        String token = disqus().getString("disqus_access_token", null);
        // Two days ahead falls inside the seven-day window that isTokenExpiring uses below, so
        // starting HomeActivity should refresh the token.
        disqus().edit().putLong("disqus_expire_date", System.currentTimeMillis() + 2 * 24 * 3600 * 1000L).commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The old token serves as the default, so the wait lasts until a different token has been
        // stored, not merely until the key exists.
        waitFor(() -> !token.equals(disqus().getString("disqus_access_token", token)));
        // After the refresh, the new expiry lies more than seven days ahead.
        assertFalse(DateTimeUtils.isTokenExpiring(disqus().getLong("disqus_expire_date", -1), 7));
    }

    /**
     * Kept in a field so that a test can pause and destroy the same window that wordPressWindow
     * built.
     */
    private org.robolectric.android.controller.ActivityController<LoginWindow> login;

    /**
     * The one-element array carries the LoginWindow back to the caller alongside the fragment that
     * is returned.
     */
    private LoginWordPressFragment wordPressWindow(LoginWindow[] window) {
        firstStart();
        // With disqus_enabled set to 0 after the first start, the login window hosts the WordPress
        // fragment in login_container.
        prefs().edit().putInt("disqus_enabled", 0).commit();
        login = Robolectric.buildActivity(LoginWindow.class).setup();
        window[0] = login.get();
        return (LoginWordPressFragment) window[0].getSupportFragmentManager().findFragmentById(R.id.login_container);
    }

    @Test
    public void aWordPressUserSignsInAndTheSessionCookieIsKept() {
        LoginWindow[] window = new LoginWindow[1];
        View form = wordPressWindow(window).getView();
        ((EditText) form.findViewById(R.id.wp_username)).setText("reader");
        ((EditText) form.findViewById(R.id.wp_password)).setText("secret");
        ((CheckBox) form.findViewById(R.id.wp_remember)).setChecked(true);
        // The user leaves the window while the site answers; the sign-in still completes.
        synchronized (site.server) {
            form.findViewById(R.id.wp_login_button).performClick();
            login.pause().stop().destroy();
        }
        // Once the site answers, the window finishes, and the display name, the logged-in flag and
        // the username are then found in the WordPress prefs.
        waitFor(window[0]::isFinishing);
        assertEquals("Rita Reader", wordpress().getString("wp_name", null));
        assertTrue(wordpress().getBoolean("wp_logged_in", false));
        assertEquals("reader", wordpress().getString("wp_username", null));
        // A new store, as after a restart, still has the site's session cookie.
        assertFalse(new PersistentCookieStore(app).getCookies().isEmpty());
    }

    @Test
    public void aGuestGivesANameAndAValidEmail() {
        LoginWindow[] window = new LoginWindow[1];
        View form = wordPressWindow(window).getView();
        form.findViewById(R.id.wp_show_signup).performClick();
        // The sign-up link reveals the guest name and email fields.
        assertEquals(View.VISIBLE, form.findViewById(R.id.wp_guest_fields).getVisibility());
        ((EditText) form.findViewById(R.id.wp_name)).setText("Gus");
        ((EditText) form.findViewById(R.id.wp_email)).setText("not-an-email");
        form.findViewById(R.id.wp_guest_button).performClick();
        // An email that fails validation only raises this toast and stores nothing.
        assertEquals("Please provide a valid email address!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.wp_email)).setText("gus@example.org");
        form.findViewById(R.id.wp_guest_button).performClick();
        // A valid address is stored and the window finishes with no wait, so both happen during
        // the click itself.
        assertEquals("gus@example.org", wordpress().getString("wp_email", null));
        assertTrue(window[0].isFinishing());
    }

    @Test
    public void theSignInLinkGoesBackToTheUserFields() {
        LoginWindow[] window = new LoginWindow[1];
        View form = wordPressWindow(window).getView();
        form.findViewById(R.id.wp_show_signup).performClick();
        // The sign-in link reverses the sign-up link: it shows the user fields and hides the guest
        // fields.
        form.findViewById(R.id.wp_show_login).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.wp_login_fields).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.wp_guest_fields).getVisibility());
        window[0].findViewById(R.id.login_back).performClick();
        assertTrue(window[0].isFinishing());
    }

    @Test
    public void signingOutOfDisqusFromTheDrawerClearsTheSignInAndItsRow() throws Exception {
        firstStart();
        site.signInToDisqus(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.view.ViewGroup accounts = (android.view.ViewGroup) home.findViewById(R.id.navdrawer_accounts);
        // While signed in, the first account row reads as a sign-out entry, formatted with the
        // service name and the user name.
        assertEquals(home.getString(R.string.navdrawer_sign_out, "Disqus", "reader"), ((TextView) accounts.getChildAt(0)).getText().toString());
        accounts.getChildAt(0).performClick();
        // The click starts the question screen for a result; its intent is reused both to build
        // that screen and later to return the result to home.
        Intent question = Shadows.shadowOf(home).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<DialogFragmentLauncherActivity> launcher =
                Robolectric.buildActivity(DialogFragmentLauncherActivity.class, question).setup();
        // Paused and resumed, the screen still shows one question.
        launcher.pause().resume();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Counting the dialogs that are showing would catch a second question appearing after the
        // resume.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(android.app.Dialog::isShowing).count());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(launcher.get()::isFinishing);
        // Confirming clears both the Disqus token and the user id.
        assertNull(disqus().getString("disqus_access_token", null));
        assertNull(disqus().getString("disqus_user_id", null));
        // Passing the launcher's result code back to home is what makes the drawer row switch to
        // the not-signed-in text.
        Shadows.shadowOf(home).receiveResult(question, Shadows.shadowOf(launcher.get()).getResultCode(), null);
        assertEquals(home.getString(R.string.navdrawer_not_signed_in), ((TextView) accounts.getChildAt(0)).getText().toString());
    }

    @Test
    public void tokenChecksCountFromNow() {
        long now = System.currentTimeMillis();
        long day = 24 * 3600 * 1000L;
        // With a seven-day window, an expiry six days ahead counts as expiring and eight days
        // ahead does not; -1, the default used when no expiry is stored, does not count as
        // expiring.
        assertTrue(DateTimeUtils.isTokenExpiring(now + 6 * day, 7));
        assertFalse(DateTimeUtils.isTokenExpiring(now + 8 * day, 7));
        assertFalse(DateTimeUtils.isTokenExpiring(-1, 7));
        // isTokenValid compares against the current time: a day ahead is valid and a day past is
        // not.
        assertTrue(DateTimeUtils.isTokenValid(now + day));
        assertFalse(DateTimeUtils.isTokenValid(now - day));
        // The check is only that the two strings get different answers, not which one is accepted.
        assertNotEquals(LoginWordPressFragment.isValidEmail("a@b"), LoginWordPressFragment.isValidEmail("a@b.org"));
    }
}

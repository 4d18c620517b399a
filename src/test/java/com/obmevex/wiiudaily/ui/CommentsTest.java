/*
 * Robolectric tests open an article's comments against the ServerRule site and cover reading,
 * posting, replying, voting, collapsing and link handling. openComments starts HomeActivity and
 * waits for the first run and the five-article list. It can turn Disqus off so the WordPress
 * comments are used, and it can sign in to Disqus. It then opens the fifth article in
 * DetailsActivity and taps that article's comments button. The controller, the activity and the
 * article's view are left in fields that comments(), write() and the tests read afterwards. Many
 * checks wait on the comment list's child count, because loading and posting finish later than the
 * click.
 */
package com.obmevex.wiiudaily.ui;

import static com.obmevex.wiiudaily.ServerRule.prefs;
import static com.obmevex.wiiudaily.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @Rule
    public ServerRule site = new ServerRule();

    /**
     * Set by openComments: screen lets a test pause, destroy or recreate the activity, and root is
     * the view of the opened article page.
     */
    private ActivityController<DetailsActivity> screen;
    private DetailsActivity details;
    private View root;

    /** Opens the oldest article (it has comments) and its comments layer. */
    private void openComments(boolean disqus) {
        // The one-argument form never signs in.
        openComments(disqus, false);
    }

    private void openComments(boolean disqus, boolean signIn) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Both conditions are needed: the site settings must be stored, and the list must hold all
        // five articles before position 4 exists.
        waitFor(() -> prefs().getBoolean("first_run_complete", false)
                && ((ListView) home.get().findViewById(android.R.id.list)).getAdapter().getCount() == 5);
        if (!disqus) {
            // Written after HomeActivity has started but before the article opens, so the comments
            // layer treats WordPress as the comment service.
            prefs().edit().putInt("disqus_enabled", 0).commit();
        }
        if (signIn) {
            try {
                // The IOException is wrapped in an AssertionError because this helper declares no
                // checked exceptions.
                site.signInToDisqus(home.get());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        ListView list = (ListView) home.get().findViewById(android.R.id.list);
        // Position 4 is the fifth and last of the five articles.
        list.performItemClick(null, 4, 4);
        Intent intent = Shadows.shadowOf(home.get()).getNextStartedActivity();
        screen = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        details = screen.get();
        // The pager builds the page fragment later, so the test waits until fragment 4 has a view
        // before looking inside it.
        waitFor(() -> DetailsActivity.getPagerAdapter(details).getFragment(4).getView() != null);
        root = DetailsActivity.getPagerAdapter(details).getFragment(4).getView();
        root.findViewById(R.id.comments_button).performClick();
        waitFor(() -> comments().getChildCount() > 0);
    }

    private ViewGroup comments() {
        return (ViewGroup) root.findViewById(R.id.comments_list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the input, fills it and submits; the comment's length and the sign-in state decide
     * what the submit does.
     */
    private void write(String comment) {
        root.findViewById(R.id.comments_write).performClick();
        ((EditText) root.findViewById(R.id.comment_input)).setText(comment);
        root.findViewById(R.id.comment_submit).performClick();
    }

    @Test
    public void disqusCommentsShowAsThreadsWithReplies() {
        openComments(true);
        View first = comments().getChildAt(0);
        assertTrue(text(first, R.id.comment_author).length() > 0);
        ViewGroup replies = (ViewGroup) first.findViewById(R.id.comment_replies);
        // Replies are nested inside their parent's row rather than listed as separate top-level
        // rows.
        assertTrue(replies.getChildCount() > 0);
    }

    @Test
    public void wordPressCommentsShowWhenTheSiteDoesNotUseDisqus() {
        openComments(false);
        assertTrue(comments().getChildCount() > 0);
        // With Disqus off, the rows come from WordPress and still carry message text.
        assertTrue(text(comments().getChildAt(0), R.id.comment_message).length() > 0);
    }

    @Test
    public void aSignedInUserPostsACommentThatShowsInTheThread() throws Exception {
        openComments(true, true);
        int before = comments().getChildCount();
        write("Looks great, thanks!");
        waitFor(() -> comments().getChildCount() == before + 1);
        // A new comment is appended at the end, so it sits at index before.
        assertEquals("Looks great, thanks!", text(comments().getChildAt(before), R.id.comment_message));
        // Leaving the screen while a comment is on its way: the comment is still posted and added.
        synchronized (site.server) {
            // Submitting and destroying the activity both happen while the test holds the server
            // object's lock.
            write("Sent on the way out");
            screen.pause().stop().destroy();
        }
        // The view held in root still receives the second new row after the activity has been
        // destroyed.
        waitFor(() -> comments().getChildCount() == before + 2);
    }

    @Test
    public void aShortCommentIsRefusedAndWithoutSignInPostingAsksToSignIn() {
        openComments(true);
        // At two characters, this comment is refused for length before any sign-in check.
        write("ok");
        assertEquals(details.getString(R.string.comment_input_too_short), ShadowToast.getTextOfLatestToast());
        // A comment of sufficient length, posted without a Disqus sign-in, brings up a prompt to
        // sign in instead of being posted.
        write("Long enough");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(details.getString(R.string.disqus_login), message.getText().toString());
        // Recreated with the prompt open, its yes still opens the sign-in screen.
        screen.recreate();
        // Lets the recreated activity restore its prompt and show it again before its button is
        // pressed.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(com.obmevex.wiiudaily.prefs.LoginWindow.class.getName(),
                Shadows.shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void votesChangeTheScoreAndSelectTheirArrow() throws Exception {
        openComments(true, true);
        View first = comments().getChildAt(0);
        android.widget.ImageView up = (android.widget.ImageView) first.findViewById(R.id.comment_up);
        android.widget.ImageView down = (android.widget.ImageView) first.findViewById(R.id.comment_down);
        // The like count is read before voting, so the check below relies on a difference rather
        // than a fixed number.
        int likes = Integer.parseInt(text(first, R.id.comment_likes));
        up.performClick();
        // The arrows are compared by identity with the shared drawables in BaseActivity, so the
        // selected and normal images must be those exact objects.
        waitFor(() -> Integer.parseInt(text(first, R.id.comment_likes)) == likes + 1 && up.getDrawable() == BaseActivity.upSel);
        down.performClick();
        // Voting down selects the down arrow and returns the up arrow to its normal image.
        waitFor(() -> down.getDrawable() == BaseActivity.dnSel);
        assertEquals(BaseActivity.upNorm, up.getDrawable());
    }

    @Test
    public void aLongPressOnACommentLinkOffersTheLinkMenu() {
        openComments(true);
        TextView message = (TextView) comments().getChildAt(0).findViewById(R.id.comment_message);
        android.text.Spanned text = (android.text.Spanned) message.getText();
        // The offset where the first URL span starts becomes a point just inside the link. The x
        // value is the left padding plus the glyph's horizontal position, and the y value is the
        // top padding plus the top of its line, each nudged by 2 pixels.
        int link = text.getSpanStart(text.getSpans(0, text.length(), android.text.style.URLSpan.class)[0]);
        android.text.Layout layout = message.getLayout();
        float x = message.getTotalPaddingLeft() + layout.getPrimaryHorizontal(link) + 2;
        float y = message.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(link)) + 2;
        for (int item : new int[] {1, 0}) {
            // A touch down at that point comes before each long press, so the view has a position
            // on the link.
            message.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            message.performLongClick();
            android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("http://www.example.org/menus", Shadows.shadowOf(menu).getTitle().toString());
            // The link menu carries the link as its title and has three items; item 1 is taken on
            // the first pass and item 0 on the second.
            assertEquals(3, menu.getListView().getAdapter().getCount());
            Shadows.shadowOf(menu).clickOnItem(item);
        }
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        // Between them, the two picks copy the link to the clipboard and start a view intent for
        // it.
        assertEquals("http://www.example.org/menus", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent open = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://www.example.org/menus", open.getDataString());
    }

    @Test
    public void aReplyShowsUnderItsComment() {
        openComments(true, true);
        View first = comments().getChildAt(0);
        ViewGroup replies = (ViewGroup) first.findViewById(R.id.comment_replies);
        int before = replies.getChildCount();
        first.findViewById(R.id.comment_reply).performClick();
        ((EditText) first.findViewById(R.id.comment_reply_edit)).setText("I agree with this.");
        first.findViewById(R.id.comment_reply_send).performClick();
        // The reply is added at the end of its parent's reply group, not to the top-level list.
        waitFor(() -> replies.getChildCount() == before + 1);
        assertEquals("I agree with this.", text(replies.getChildAt(before), R.id.comment_message));
    }

    @Test
    public void aThreadCollapsesAndExpands() {
        openComments(true);
        View first = comments().getChildAt(0);
        View replies = first.findViewById(R.id.comment_replies);
        first.findViewById(R.id.comment_toggle).performClick();
        assertEquals(View.GONE, replies.getVisibility());
        // While collapsed, the header mentions the replies that are hidden; a second toggle shows
        // them again.
        assertTrue(text(first, R.id.comment_author).contains("repl"));
        first.findViewById(R.id.comment_toggle).performClick();
        assertEquals(View.VISIBLE, replies.getVisibility());
    }

    @Test
    public void aBadDisqusTokenIsDroppedAndTheCommentsAskedAgain() {
        details = null;
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // An unusable token is stored before anything opens, and the comments must still load.
        app.getSharedPreferences("com.obmevex.wiiudaily_disqus_preferences", Context.MODE_PRIVATE).edit()
                .putString("disqus_access_token", "not-a-token").commit();
        openComments(true);
        assertTrue(comments().getChildCount() > 0);
    }

    @Test
    public void aGuestPostsAWordPressComment() {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("com.obmevex.wiiudaily_wordpress_preferences",
                Context.MODE_PRIVATE).edit().putString("wp_name", "Gus Guest").putString("wp_email", "gus@example.org").commit();
        // The guest name and email are stored beforehand, so posting with Disqus off needs no
        // form.
        openComments(false);
        int before = comments().getChildCount();
        write("A guest's comment");
        waitFor(() -> comments().getChildCount() == before + 1);
        // The new row is credited to the stored guest name.
        assertEquals("Gus Guest", text(comments().getChildAt(before), R.id.comment_author));
    }

    @Test
    public void votingWithoutSignInShowsTheMessage() {
        openComments(true);
        // Voting while signed out shows the login_not message.
        comments().getChildAt(0).findViewById(R.id.comment_up).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(details.getString(R.string.login_not), message.getText().toString());
    }

    @Test
    public void anImageLinkInACommentOpensTheImageAndOtherLinksTheBrowser() {
        openComments(true);
        com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView message =
                (com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView) comments().getChildAt(0).findViewById(R.id.comment_message);
        // The image address is built on the host of site.server.
        String image = "https://" + site.server.site() + "/images/update.png";
        // The link listener is called directly with the address, which skips touch handling.
        com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView.getLinkClickListener(message).onClick(image);
        Intent viewer = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals("image/*", ((Intent) viewer.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView.getLinkClickListener(message).onClick("http://www.example.org/");
        // Any other link starts an intent whose data is the link itself.
        assertEquals("http://www.example.org/", Shadows.shadowOf(details).getNextStartedActivity().getDataString());
    }
}

/*
 * Validates and sends a reply typed into a comment's inline reply box. Input under three
 * characters is rejected with a toast, and the keyboard is reopened. Otherwise Disqus is tried
 * first, then WordPress, and if neither is enabled the login question is shown. The Disqus path
 * needs an unexpired stored token and starts PostDisqusReplyThread, while WordPress starts
 * PostWordPressReplyThread. Both threads read the fields kept here and post a UI runnable that
 * inserts the reply under this comment.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.Utilities;
import com.obmevex.wiiudaily.api.CommentObj;
import com.obmevex.wiiudaily.dialogs.QuestionDialogFragment.QuestionDialogFragmentBuilder;
import com.obmevex.wiiudaily.ui.DetailsFragment;
import com.obmevex.wiiudaily.util.DateTimeUtils;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;

final class ReplySubmitClickListener implements View.OnClickListener {
    /**
     * The reply text box; the background threads read its text when they run, not when the tap
     * happens.
     */
    final EditText inputText;
    final Context context;
    final ImageButton button;

    final CommentObj comment;
    /**
     * The reply layout; its grandparent is the group that the new reply is added to.
     */
    final LinearLayout layout;

    final CommentsController owner;

    ReplySubmitClickListener(CommentsController owner,
            EditText inputText, Context context, ImageButton button,
            CommentObj comment, LinearLayout layout) {
        this.owner = owner;
        this.inputText = inputText;
        this.context = context;
        this.button = button;
        this.comment = comment;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Length counts characters, so "ab" (2) is rejected and "abc" (3) goes on to the backend
        // checks.
        if(inputText.length() < 3) {
            Toast.makeText(context, 
                    context.getResources().getString(R.string.comment_input_too_short), 
                    Toast.LENGTH_SHORT).show();
            inputText.requestFocus();
            // Reopens the keyboard so the user can keep typing, which the top-level comment
            // listener does not do.
            Utilities.showKeyboardOnView(context, inputText);
        } else if(DetailsFragment.isDisqusEnabled(owner.fragment)) {
            // Disabled before the token check, so repeat taps are ignored while a request is
            // pending; the not-logged-in branch turns it back on.
            button.setEnabled(false);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity());
            SharedPreferences disqusPrefs = v.getContext().getSharedPreferences("com.obmevex.wiiudaily_disqus_preferences", Context.MODE_PRIVATE);
            // -1 is the default when no Disqus login has been stored, so such a value skips
            // isTokenValid and leads to the login question.
            long expires = disqusPrefs.getLong("disqus_expire_date", -1l);
            boolean disqusAuthorized = expires != -1l;
            if(disqusAuthorized && DateTimeUtils.isTokenValid(expires)) {
                // if they are logged in, post the reply
                String token = disqusPrefs.getString("disqus_access_token", null);
                final String apiKey = prefs.getString("disqus_app_api_key", null);
                new PostDisqusReplyThread(this, apiKey, token).start();
                // Send analytics event
                MyApp app = (MyApp)owner.fragment.getActivity().getApplicationContext();
                app.sendBothAnalyticsEvent(
                    new String[] { 
                        owner.fragment.getString(R.string.post_property),
                        "Disqus"
                    },
                    new EventBuilder().setCategory(owner.fragment.getString(R.string.post_category))
                        .setAction(owner.fragment.getString(R.string.post_action_comment))
                        .setLabel(owner.post.postTitle)
                        .setValue(1));
            } else {
                button.setEnabled(true);
                QuestionDialogFragmentBuilder builder = new QuestionDialogFragmentBuilder(owner.activity);
                builder.setTitle(context.getString(R.string.login));
                builder.setMessage(context.getString(R.string.disqus_login));
                // Both buttons share the owner's dialog listener, which opens the login screen
                // only for the positive choice.
                builder.setPositiveButton(android.R.string.yes, owner.dialogListener);
                builder.setNegativeButton(android.R.string.no, owner.dialogListener);
                builder.show();
            }
        } else if(CommentsController.isWordPressEnabled(owner)) {
            // Reached only when Disqus is disabled; no login check is made before a WordPress
            // reply is sent.
            new PostWordPressReplyThread(this).start();
            // Send analytics event
            MyApp app = (MyApp)owner.fragment.getActivity().getApplicationContext();
            app.sendBothAnalyticsEvent(
                new String[] { 
                    owner.fragment.getString(R.string.post_property),
                    "WordPress"
                },
                new EventBuilder().setCategory(owner.fragment.getString(R.string.post_category))
                    .setAction(owner.fragment.getString(R.string.post_action_comment))
                    .setLabel(owner.post.postTitle)
                    .setValue(1));
        } else {
            // Reached when neither Disqus nor WordPress is enabled; it shows the same login
            // question as the expired-token case.
            QuestionDialogFragmentBuilder builder = new QuestionDialogFragmentBuilder(owner.activity);
            builder.setTitle(context.getString(R.string.login));
            builder.setMessage(context.getString(R.string.disqus_login));
            builder.setPositiveButton(android.R.string.yes, owner.dialogListener);
            builder.setNegativeButton(android.R.string.no, owner.dialogListener);
            builder.show();
        }
    }
}

/*
 * Validates and sends a new top-level comment for the post. Input under three characters gets a
 * toast and focus. Otherwise Disqus is tried first, then WordPress, and if neither is enabled a
 * login question is shown. With an unexpired stored Disqus token it starts
 * PostDisqusCommentThread, and for WordPress it starts PostWordPressCommentThread. Each thread
 * reads the text, post and owner kept here and, on success, posts a runnable that adds the comment
 * and re-enables submitButton.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.dialogs.QuestionDialogFragment.QuestionDialogFragmentBuilder;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.DetailsFragment;
import com.obmevex.wiiudaily.util.DateTimeUtils;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;

final class SubmitCommentClickListener implements View.OnClickListener {
    /**
     * The posting thread reads this box's text when it runs, not at the moment of the tap.
     */
    final EditText commentInput;
    final BaseActivity activity;
    /**
     * DisqusCommentPostedRunnable and WordPressCommentPostedRunnable both re-enable this after a
     * successful post.
     */
    final View submitButton;

    final PostObj post;

    final DetailsFragment fragment;

    final CommentsController owner;

    SubmitCommentClickListener(CommentsController owner, DetailsFragment fragment, EditText commentInput, BaseActivity activity, PostObj post, View submitButton) {
        this.owner = owner;
        this.fragment = fragment;
        this.commentInput = commentInput;
        this.activity = activity;
        this.post = post;
        this.submitButton = submitButton;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // "ab" (2 characters) is rejected, while "abc" (3) goes on to the backend checks; unlike
        // the reply box, the keyboard is not reopened here.
        if(commentInput.length() < 3) {
            Toast.makeText(activity, 
                    context.getResources().getString(R.string.comment_input_too_short), 
                    Toast.LENGTH_SHORT).show();
            commentInput.requestFocus();
        } else if(DetailsFragment.isDisqusEnabled(owner.fragment)) {
            // The API key comes from default preferences, while the token and its expiry come from
            // the private Disqus preferences file.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity());
            SharedPreferences disqusPrefs = v.getContext().getSharedPreferences("com.obmevex.wiiudaily_disqus_preferences", Context.MODE_PRIVATE);
            // -1 is the default when no login was stored, so such a value skips isTokenValid and
            // shows the login question.
            long expires = disqusPrefs.getLong("disqus_expire_date", -1l);
            boolean disqusAuthorized = expires != -1l;
            if(disqusAuthorized && DateTimeUtils.isTokenValid(expires)) {
                // if they are logged in, post the comment
                String token = disqusPrefs.getString("disqus_access_token", null);
                final String apiKey = prefs.getString("disqus_app_api_key", null);
                // The button is not disabled in this branch before the thread starts.
                new PostDisqusCommentThread(this, apiKey, token).start();
                // Send analytics event
                MyApp app = (MyApp)owner.fragment.getActivity().getApplicationContext();
                app.sendBothAnalyticsEvent(
                    new String[] { 
                        owner.fragment.getString(R.string.post_property),
                        "Disqus"
                    },
                    new EventBuilder().setCategory(owner.fragment.getString(R.string.post_category))
                        .setAction(owner.fragment.getString(R.string.post_action_comment))
                        .setLabel(post.postTitle)
                        .setValue(1));
            } else {
                QuestionDialogFragmentBuilder builder = new QuestionDialogFragmentBuilder(activity);
                builder.setTitle(context.getString(R.string.login));
                builder.setMessage(context.getString(R.string.disqus_login));
                builder.setPositiveButton(android.R.string.yes, owner.dialogListener);
                builder.setNegativeButton(android.R.string.no, owner.dialogListener);
                builder.show();
                // The button is enabled after the login question is shown, so it is usable once
                // the dialog closes.
                submitButton.setEnabled(true);
            }
        } else if(CommentsController.isWordPressEnabled(owner)) {
            // The WordPress comment is sent without any login check.
            new PostWordPressCommentThread(this).start();
            // Send analytics event
            MyApp app = (MyApp)owner.fragment.getActivity().getApplicationContext();
            app.sendBothAnalyticsEvent(
                new String[] { 
                    owner.fragment.getString(R.string.post_property),
                    "WordPress"
                },
                new EventBuilder().setCategory(owner.fragment.getString(R.string.post_category))
                    .setAction(owner.fragment.getString(R.string.post_action_comment))
                    .setLabel(post.postTitle)
                    .setValue(1));
        } else {
            // Reached when neither backend is enabled; it shows the same Disqus login question as
            // an expired token.
            QuestionDialogFragmentBuilder builder = new QuestionDialogFragmentBuilder(activity);
            builder.setTitle(context.getString(R.string.login));
            builder.setMessage(context.getString(R.string.disqus_login));
            builder.setPositiveButton(android.R.string.yes, owner.dialogListener);
            builder.setNegativeButton(android.R.string.no, owner.dialogListener);
            builder.show();
        }
    }
}

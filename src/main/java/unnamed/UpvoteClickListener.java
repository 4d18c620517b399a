/*
 * Handles a tap on a comment's upvote button. With a stored, unexpired Disqus token it starts
 * UpvoteThread to send the vote off the UI thread and logs an upvote analytics event; otherwise it
 * shows a non-cancelable login notice. UpvoteThread and UpvoteUiUpdater later read and change the
 * comment, the likes label and both buttons kept here.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.CommentObj;
import com.obmevex.wiiudaily.ui.AlertFragment;
import com.obmevex.wiiudaily.util.DateTimeUtils;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;

final class UpvoteClickListener implements View.OnClickListener {
    final TextView likesText;
    final ImageButton upButton, downButton;

    final View view;

    final CommentObj comment;

    final CommentsController owner;

    UpvoteClickListener(CommentsController owner, View view, CommentObj comment, 
        TextView likesText, ImageButton upButton, ImageButton downButton) {
        this.owner = owner;
        this.view = view;
        this.comment = comment;
        this.likesText = likesText;
        this.upButton = upButton;
        this.downButton = downButton;
    }

    @Override
    public void onClick(View view) {
        // The API key lives in default preferences, while the token and its expiry live in a
        // private Disqus preferences file.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity());
        SharedPreferences disqusPrefs = view.getContext().getSharedPreferences("com.obmevex.wiiudaily_disqus_preferences", Context.MODE_PRIVATE);
        long expires = disqusPrefs.getLong("disqus_expire_date", -1l);
        // if they are logged in, send the vote
        boolean disqusAuthorized = expires != -1l;
        // Stays null unless the stored expiry is present and still valid.
        String token = null;
        if(disqusAuthorized && DateTimeUtils.isTokenValid(expires)) {
            token = disqusPrefs.getString("disqus_access_token", null);
        }
        // Repeats the test above, so the thread gets the token read from preferences; that token
        // can still be null if none was saved.
        if(disqusAuthorized && DateTimeUtils.isTokenValid(expires)) {
            final String apiKey = prefs.getString("disqus_app_api_key", null);
            new UpvoteThread(this, apiKey, token).start();
            // Send analytics event
            MyApp app = (MyApp)owner.fragment.getActivity().getApplicationContext();
            app.sendBothAnalyticsEvent(
                new String[] { 
                    owner.fragment.getString(R.string.post_property),
                    "Disqus"
                },
                new EventBuilder().setCategory(owner.fragment.getString(R.string.post_category))
                    .setAction(owner.fragment.getString(R.string.post_action_upvote))
                    .setLabel(owner.post.postTitle)
                    .setValue(1));
        } else { // Not logged in, prompt
            // Covers both a missing login (expiry -1) and an expired token.
            AlertFragment alert = AlertFragment.newInstance(owner.fragment.getResources().getString(R.string.ok), 
                            android.R.drawable.ic_dialog_info, owner.fragment.getResources().getString(R.string.login_not));
            alert.setOnClickListener(null);
            alert.setCancelable(false);
            alert.show(owner.fragment.getFragmentManager(), "UserInput");
        }
    }
}

/*
 * Handles a tap on a comment's downvote button. If a stored, unexpired Disqus token exists, it
 * starts a DownvoteThread to send the vote off the UI thread and logs an analytics event;
 * otherwise it shows a login notice. The comment, its likes label and both vote buttons are kept
 * here, and DownvoteThread and DownvoteUiUpdater read them later to update the model and the row.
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

final class DownvoteClickListener implements View.OnClickListener {
    /**
     * The comment row; DownvoteThread uses its context for the network call.
     */
    final View view;

    final TextView likesText;
    final ImageButton upButton, downButton;

    final CommentObj comment;

    final CommentsController owner;

    DownvoteClickListener(CommentsController owner, View view, CommentObj comment, 
        TextView likesText, ImageButton downButton, ImageButton upButton) {
        this.owner = owner;
        this.view = view;
        this.comment = comment;
        this.likesText = likesText;
        this.downButton = downButton;
        this.upButton = upButton;
    }

    public void onClick(View v) {
        // The Disqus API key comes from default preferences, while the token and its expiry come
        // from a separate private preferences file.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.fragment.getActivity());
        SharedPreferences disqusPrefs = v.getContext().getSharedPreferences("com.obmevex.wiiudaily_disqus_preferences", Context.MODE_PRIVATE);
        // -1 means no login has been stored; any other value is checked for expiry by
        // DateTimeUtils.isTokenValid.
        long expires = disqusPrefs.getLong("disqus_expire_date", -1l);
        boolean disqusAuthorized = expires != -1l;
        if(disqusAuthorized && DateTimeUtils.isTokenValid(expires)) {
            String token = disqusPrefs.getString("disqus_access_token", null);
            final String apiKey = prefs.getString("disqus_app_api_key", null);
            // The thread is started before the analytics event is sent, so the event is logged
            // whether or not the vote request later succeeds.
            new DownvoteThread(this, apiKey, token).start();
            // Send analytics event
            MyApp app = (MyApp)owner.fragment.getActivity().getApplicationContext();
            app.sendBothAnalyticsEvent(
                new String[] { 
                    owner.fragment.getString(R.string.post_property),
                    "Disqus"
                },
                new EventBuilder().setCategory(owner.fragment.getString(R.string.post_category))
                    .setAction(owner.fragment.getString(R.string.post_action_downvote))
                    .setLabel(owner.post.postTitle)
                    .setValue(1));
        } else { // not logged in
            // Shown both when no login is stored and when the token has expired; the alert is not
            // cancelable and gets a null click listener.
            AlertFragment alert = AlertFragment.newInstance(owner.fragment.getResources().getString(R.string.ok), 
                            android.R.drawable.ic_dialog_info, owner.fragment.getResources().getString(R.string.login_not));
            alert.setOnClickListener(null);
            alert.setCancelable(false);
            alert.show(owner.fragment.getFragmentManager(), "UserInput");
        }
    }

}

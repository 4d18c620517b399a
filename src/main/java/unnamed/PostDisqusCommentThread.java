/*
 * Posts a new top-level Disqus comment from a background thread, using the submit listener's text
 * and post. A non-null result is handed to DisqusCommentPostedRunnable on the UI thread.
 */
package unnamed;

import com.obmevex.wiiudaily.api.CommentObj;

final class PostDisqusCommentThread extends Thread {
    final String apiKey;
    final String accessToken;

    final SubmitCommentClickListener listener;

    PostDisqusCommentThread(SubmitCommentClickListener listener,
        String apiKey, String accessToken) {
        this.listener = listener;
        this.apiKey = apiKey;
        this.accessToken = accessToken;
    }

    @Override
    public void run() {
        // The null argument means no parent comment; the Disqus thread is taken from the post's
        // disqus_id, and the text is read from the box at run time.
        CommentObj comment = listener.owner.activity.clientSynchronous
                    .sendNewDisqusComment(listener.activity, 
                        listener.post.id, listener.commentInput.getText().toString(), null,
                        listener.post.disqus_id, 
                        apiKey, accessToken);
        if(comment != null) {
            listener.owner.activity.runOnUiThread(new DisqusCommentPostedRunnable(this, comment));
        }
    }
}

/*
 * Posts a Disqus reply on a background thread and hands a non-null result to
 * DisqusReplyPostedRunnable on the UI thread.
 */
package unnamed;

import com.obmevex.wiiudaily.api.CommentObj;

final class PostDisqusReplyThread extends Thread {
    final String apiKey;
    final String accessToken;

    final ReplySubmitClickListener listener;

    PostDisqusReplyThread(ReplySubmitClickListener listener,
            String apiKey, String accessToken) {
        this.listener = listener;
        this.apiKey = apiKey;
        this.accessToken = accessToken;
    }

    @Override
    public void run() {
        // The replied-to comment's id is passed as the parent. Unlike the top-level thread, the
        // Disqus thread value comes from that parent comment rather than the post, and the text is
        // read from the reply box.
        CommentObj comment = listener.owner.activity.clientSynchronous
                    .sendNewDisqusComment(listener.owner.activity, 
                        listener.owner.post.id, listener.inputText.getText().toString(), 
                        listener.comment.getId(),
                        listener.comment.thread, 
                        apiKey, accessToken);
        if(comment != null)
            listener.owner.activity.runOnUiThread(new DisqusReplyPostedRunnable(this, comment));
    }
}

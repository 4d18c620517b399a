/*
 * Posts a top-level WordPress comment from a background thread with a null parent and hands a
 * non-null result to WordPressCommentPostedRunnable on the UI thread. No API key or token is
 * passed, unlike the Disqus path.
 */
package unnamed;

import com.obmevex.wiiudaily.api.CommentObj;

final class PostWordPressCommentThread extends Thread {
    final SubmitCommentClickListener listener;

    PostWordPressCommentThread(SubmitCommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CommentObj comment = listener.owner.activity.clientSynchronous
            .sendNewWordPressComment(listener.activity, 
                        listener.post.id, listener.commentInput.getText().toString(), null);
        if(comment != null)
            listener.owner.activity.runOnUiThread(new WordPressCommentPostedRunnable(this, comment));
    }
}

/*
 * Posts a WordPress reply from a background thread, with the replied-to comment's id as the
 * parent.
 */
package unnamed;

import com.obmevex.wiiudaily.api.CommentObj;

final class PostWordPressReplyThread extends Thread {
    final ReplySubmitClickListener listener;

    PostWordPressReplyThread(ReplySubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CommentObj comment = listener.owner.activity.clientSynchronous
                    .sendNewWordPressComment(listener.owner.activity, 
                        listener.owner.post.id, listener.inputText.getText().toString(), 
                        listener.comment.getId());
        // Only a non-null result posts WordPressReplyPostedRunnable; a null result leaves the UI
        // as it was.
        if(comment != null)
            listener.owner.activity.runOnUiThread(new WordPressReplyPostedRunnable(this, comment));
    }
}

/*
 * Runs on the UI thread after a WordPress reply is posted and inserts it under the reply layout's
 * grandparent, which must be a ViewGroup.
 */
package unnamed;

import android.view.ViewGroup;

import com.obmevex.wiiudaily.api.CommentObj;

final class WordPressReplyPostedRunnable implements Runnable {
    final PostWordPressReplyThread thread;

    final CommentObj comment;

    WordPressReplyPostedRunnable(PostWordPressReplyThread thread, CommentObj comment) {
        this.thread = thread;
        this.comment = comment;
    }

    @Override
    public void run() {
        CommentsController.addComment(thread.listener.owner, 
            (ViewGroup)thread.listener.layout.getParent().getParent(), 
            comment);
        // Re-enables the reply input box; this runnable does not change the reply button's state.
        thread.listener.inputText.setEnabled(true);
    }
}

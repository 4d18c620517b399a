/*
 * Runs on the UI thread after a Disqus reply is posted and inserts the new comment under the
 * replied-to comment's view group.
 */
package unnamed;

import android.view.ViewGroup;

import com.obmevex.wiiudaily.api.CommentObj;

final class DisqusReplyPostedRunnable implements Runnable {
    final PostDisqusReplyThread thread;

    final CommentObj comment;

    DisqusReplyPostedRunnable(PostDisqusReplyThread thread, CommentObj comment) {
        this.thread = thread;
        this.comment = comment;
    }

    @Override
    public void run() {
        // The reply layout's grandparent must be a ViewGroup, or this cast throws
        // ClassCastException.
        CommentsController.addComment(thread.listener.owner, 
            (ViewGroup)thread.listener.layout.getParent().getParent(), 
            comment);
    }
}

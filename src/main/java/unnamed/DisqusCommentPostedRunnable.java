/*
 * Runs on the UI thread after a Disqus top-level comment is posted: it adds the comment to the
 * list and re-enables the submit button.
 */
package unnamed;

import com.obmevex.wiiudaily.api.CommentObj;

final class DisqusCommentPostedRunnable implements Runnable {
    final PostDisqusCommentThread thread;

    final CommentObj comment;

    DisqusCommentPostedRunnable(PostDisqusCommentThread thread, CommentObj comment) {
        this.thread = thread;
        this.comment = comment;
    }

    @Override
    public void run() {
        // A null parent group is passed here, where the reply variant passes the reply layout's
        // grandparent.
        CommentsController.addComment(thread.listener.owner, null, comment);
        thread.listener.submitButton.setEnabled(true);
    }
}

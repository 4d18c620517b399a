/*
 * Runs on the UI thread after a WordPress top-level comment is posted: it adds the comment with a
 * null parent group and re-enables the submit button.
 */
package unnamed;

import com.obmevex.wiiudaily.api.CommentObj;

final class WordPressCommentPostedRunnable implements Runnable {
    final PostWordPressCommentThread thread;

    final CommentObj comment;

    WordPressCommentPostedRunnable(PostWordPressCommentThread thread, CommentObj comment) {
        this.thread = thread;
        this.comment = comment;
    }

    @Override
    public void run() {
        CommentsController.addComment(thread.listener.owner, null, comment);
        thread.listener.submitButton.setEnabled(true);
    }
}

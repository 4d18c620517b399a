/*
 * Redraws a comment row on the UI thread after a successful downvote request. The likes count, its
 * color and both vote icons are all set from the comment's updated userScore.
 */
package unnamed;

import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.util.TextUtils;

final class DownvoteUiUpdater implements Runnable {
    final DownvoteThread thread;

    DownvoteUiUpdater(DownvoteThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.listener.likesText.setText(String.valueOf(thread.listener.comment.likes));
        TextUtils.setFontText(thread.listener.downButton.getContext(), 
            thread.listener.likesText, "Roboto-Regular", 
            3, thread.listener.comment.userScore == 1 ? BaseActivity.highlightBlue :
                thread.listener.owner.activity.mFgSecondaryColor);
        // A userScore of -1 shows the selected downvote icon. The upvote icon is always reset,
        // because DownvoteThread never leaves userScore at 1.
        thread.listener.downButton.setImageDrawable(thread.listener.comment.userScore == -1 ? 
                BaseActivity.dnSel : BaseActivity.dnNorm);
        thread.listener.upButton.setImageDrawable(BaseActivity.upNorm);
    }
}

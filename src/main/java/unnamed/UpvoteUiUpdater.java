/*
 * Redraws a comment row on the UI thread after a successful upvote request.
 */
package unnamed;

import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.util.TextUtils;

final class UpvoteUiUpdater implements Runnable {
    final UpvoteThread thread;

    UpvoteUiUpdater(UpvoteThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.listener.likesText.setText(String.valueOf(thread.listener.comment.likes));
        // A userScore of 1 colors the likes count highlightBlue and selects the upvote icon;
        // otherwise both keep their normal look. The downvote icon is always reset, because
        // UpvoteThread leaves userScore at 0 or 1.
        TextUtils.setFontText(thread.listener.upButton.getContext(), 
            thread.listener.likesText, "Roboto-Regular", 
            3, thread.listener.comment.userScore == 1 ? BaseActivity.highlightBlue :
                thread.listener.owner.activity.mFgSecondaryColor);
        thread.listener.upButton.setImageDrawable(thread.listener.comment.userScore == 1 ? 
                BaseActivity.upSel : BaseActivity.upNorm);
        thread.listener.downButton.setImageDrawable(BaseActivity.dnNorm);
    }
}

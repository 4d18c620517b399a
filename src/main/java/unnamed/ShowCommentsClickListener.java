/*
 * Reveals the comments section when tapped. It registers the fragment's comment observer for
 * changes under the comment content URI, shows the container, and updates the expanded state
 * through CommentsController.
 */
package unnamed;

import android.view.View;

import com.obmevex.wiiudaily.provider.ObmevexContract;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.DetailsFragment;

final class ShowCommentsClickListener implements View.OnClickListener {
    final DetailsFragment fragment;

    final BaseActivity activity;

    final CommentsController owner;

    ShowCommentsClickListener(CommentsController owner, DetailsFragment fragment, BaseActivity activity) {
        this.owner = owner;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passing true also delivers change notifications for URIs below the comment URI, not just
        // the URI itself.
        activity.getContentResolver().registerContentObserver(ObmevexContract.Comment.CONTENT_URI, true, 
                DetailsFragment.getCommentObserver(owner.fragment));
        owner.commentsContainer.setVisibility(View.VISIBLE);
        CommentsController.setCommentsExpanded(owner, false);
    }
}

/*
 * Delayed step that runs after the comments layer opens. It starts observing comment data changes
 * and tells the comments controller, if any, that the observer is registered. Then it marks the
 * fragment's data ready, loads comment ads and marks comments loaded, so later opens skip this
 * step.
 */
package unnamed;

import com.obmevex.wiiudaily.provider.ObmevexContract.Comment;
import com.obmevex.wiiudaily.ui.DetailsFragment;

final class RegisterCommentObserverRunnable implements Runnable {
    final SlidingLayerListener listener;

    RegisterCommentObserverRunnable(SlidingLayerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Passing true means changes to URIs below the comment URI also notify the observer.
        DetailsFragment.getBaseActivity(this.listener.fragment).getContentResolver().registerContentObserver(Comment.CONTENT_URI, true, DetailsFragment.getCommentObserver(this.listener.fragment));
        if (DetailsFragment.getCommentsController(this.listener.fragment) != null) {
            CommentsController.setObserverRegistered(DetailsFragment.getCommentsController(this.listener.fragment), true);
        }
        DetailsFragment.markDataReady(this.listener.fragment);
        this.listener.fragment.loadCommentAds();
        DetailsFragment.markCommentsLoaded(this.listener.fragment);
    }
}

/*
 * Rebuilds a post's comment list when watched content changes. It stops observing, reloads the
 * post's comments from the database and redraws them through the fragment's comments controller.
 * If it finds more comments than the post records, it saves the higher count. It then shows or
 * hides the header from the post's comment status row and stops the comments timer for analytics.
 * All views, the post and the controller are reached through the fragment given to the
 * constructor.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.CommentObj;
import com.obmevex.wiiudaily.ui.DetailsFragment;
import com.obmevex.wiiudaily.util.DataUtils;
import com.obmevex.wiiudaily.util.DataUtils.UpdatePostObject;

import java.util.List;

public final class CommentObserver extends ContentObserver {

	/**
	 * Fragment whose post, views and comments controller this observer updates.
	 */
	final DetailsFragment fragment;

	@Override
	public final void onChange(boolean selfChange) {
		// Passes a null Uri so both callback forms run the same refresh.
		this.onChange(selfChange, null);
	}
	
	@Override
	public final void onChange(boolean selfChange, Uri uri) {
		
		// When the fragment has no activity, the change is ignored and nothing is unregistered or
		// touched.
		if (this.fragment.getActivity() != null) {
			// The observer held by the fragment is unregistered before the reload, so later
			// changes are not delivered until it is registered again.
			this.fragment.getActivity().getContentResolver().unregisterContentObserver(DetailsFragment.getCommentObserver(this.fragment));
			List<CommentObj> commentsList = DataUtils.getCommentsFromDatabase(DetailsFragment.getBaseActivity(fragment), DetailsFragment.getPost(fragment).id, null);

			// Old comment views are cleared and the displayed count is reset to zero, so
			// addComments starts from an empty list instead of appending duplicates.
			DetailsFragment.getCommentsController(fragment).commentsLayout.removeAllViews();

			DetailsFragment.getCommentsController(fragment).displayedCount = 0;

			DetailsFragment.getCommentsController(fragment).addComments(commentsList);
			// Store the larger comment count on the post
			if (commentsList.size() > DetailsFragment.getPost(fragment).commentCount) {
				DetailsFragment.getPost(fragment).commentCount = commentsList.size();
				// The updated post is written back in an UpdatePostObject task, then the visible
				// count is redrawn on the root view.
				new UpdatePostObject(this.fragment.getActivity(), DetailsFragment.getPost(fragment)).execute();
				DetailsFragment.getCommentsController(fragment).updateCommentCount(DetailsFragment.getPost(fragment).commentCount, DetailsFragment.getRootView(fragment));
			}
			
			DetailsFragment.getCommentsController(fragment).commentsLayout.setVisibility(View.VISIBLE);

			DetailsFragment.getCommentsController(fragment).loadingView.setVisibility(View.GONE);
					
			// Index 3 of the status array is a flag. The string "1" shows the header with the
			// Disqus hint; any other value, a null entry or a null array hides the header.
			String status[] = DataUtils.getCommentCursor(DetailsFragment.getContext(fragment), DetailsFragment.getPost(fragment).id);
					
			if (status != null) {
				if (status[3] != null && status[3].equals("1")) {
					DetailsFragment.getCommentsController(fragment).commentsHeader.setVisibility(View.VISIBLE);
					DetailsFragment.getCommentsController(fragment).headerText.setText(this.fragment.getResources().getString(R.string.disqus_enabled_hint));
				} else {
					DetailsFragment.getCommentsController(fragment).commentsHeader.setVisibility(View.GONE);
				}
			} else {
				DetailsFragment.getCommentsController(fragment).commentsHeader.setVisibility(View.GONE);
			}

			// Ends the timing for this load, labelled by whether Disqus or database comments are
			// in use.
			this.fragment.timeTracker.trackStop(DetailsFragment.getContext(fragment).getString(DetailsFragment.isDisqusEnabled(fragment) ? R.string.analytics_event_action_comments_disqus : R.string.analytics_event_action_comments_database));

			
		}
	}

	/**
	 * The handler decides which thread onChange runs on.
	 */
	public CommentObserver(DetailsFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}
}

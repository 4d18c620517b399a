/*
 * Click handler for one comment's header that expands or collapses its replies. Each click
 * switches the replies layout and divider between shown and gone, and closes an open reply box
 * together with its keyboard. It animates the expand icon and title to full or half size and
 * opacity, and asks the owning controller to count replies for the new state. On collapse, the
 * title gains a reply-count suffix and the reply button shows btnMax. On expand, the title goes
 * back to the text held in its content description and the button shows btnMin.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.Utilities;
import com.obmevex.wiiudaily.api.CommentObj;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

final class CommentToggleListener implements View.OnClickListener {

	final LinearLayout repliesLayout;
	final View inputView;
	final Context context;
	final EditText inputText;
	final View divider;
	final ImageView expandIcon;
	final TextView titleText;
	final CommentObj mComment;
	final Button replyButton;

	@Override
	public final void onClick(View v) {
		// The new state is the opposite of the replies layout's current one; the icon, title and
		// drawables below all follow this value.
		int visibility;
		if (this.repliesLayout.getVisibility() == View.GONE) {
			visibility = View.VISIBLE;
		} else {
		    visibility = View.GONE;
		}
		// An open reply box is hidden on either toggle, and the keyboard is dismissed first so it
		// is not left over a hidden field.
		if (inputView.getVisibility() == View.VISIBLE) {
			Utilities.closeKeyboardOnView(context, inputText);
			inputView.setVisibility(View.GONE);
		}
		
		repliesLayout.setVisibility(visibility);
		divider.setVisibility(visibility);
		// Collapsing shrinks the icon to 0.5 scale and expanding returns it to 1 over 400 ms; an
		// anticipate-overshoot interpolator with tension 2 pulls back and then overshoots before
		// settling.
		ObjectAnimator animatorScale = ObjectAnimator.ofFloat(expandIcon, "scaleX", visibility == View.GONE ? 0.5f : 1f)
				.setDuration(400);
		animatorScale.setInterpolator(new AnticipateOvershootInterpolator(2.0f));
		ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(expandIcon, "scaleY", visibility == View.GONE ? 0.5f : 1f)
				.setDuration(400);
		animatorScaleY.setInterpolator(new AnticipateOvershootInterpolator(2.0f));
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(expandIcon, "alpha", visibility == View.GONE ? 0.5f : 1f).setDuration(400);

		AnimatorSet iconAnimSet = new AnimatorSet();
		iconAnimSet.playTogether(animatorAlpha, animatorScale, animatorScaleY);
		iconAnimSet.start();
		
		 ObjectAnimator animatorAlpha0 = ObjectAnimator.ofFloat(titleText,
                 "alpha",
                 visibility == View.GONE ? 0.5f : 1.0f)
                                .setDuration(400);

         AnimatorSet colorAnimSet = new AnimatorSet();

         colorAnimSet.play(animatorAlpha0);
         colorAnimSet.start();
		
		// The controller receives the new visibility, this comment's children and the whole
		// comments layout, and returns the reply count.
		int numReplies = owner.countReplies(visibility, mComment.children, owner.commentsLayout);

		if (visibility == View.GONE) {

			String replyCountText = null;

			if (numReplies > 0) {
				String itemText = numReplies == 1 ? context.getResources().getString(
						R.string.child_item) : context.getResources().getString(
						R.string.child_items);
				// For example, 3 replies gives " (3 " plus the plural child_items string plus ")",
				// which is appended to the current title text.
				replyCountText = " (" + String.valueOf(numReplies) + " " + itemText + ")";
			}

			// With zero replies the suffix stays null, so the title is reset from its content
			// description instead.
			this.titleText.setText(replyCountText != null ? this.titleText.getText().toString() + replyCountText : this.titleText.getContentDescription().toString());
			this.replyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, BaseActivity.btnMax, null);
		} else {
			this.titleText.setText(this.titleText.getContentDescription().toString());
			this.replyButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
					BaseActivity.btnMin, null);
		}
	}

	CommentToggleListener(CommentsController owner, LinearLayout repliesLayout, View inputView, Context context, EditText inputText, View divider, ImageView expandIcon, TextView titleText, CommentObj comment, Button replyButton) {
		this.owner = owner;
		this.repliesLayout = repliesLayout;
		this.inputView = inputView;
		this.context = context;
		this.inputText = inputText;
		this.divider = divider;
		this.expandIcon = expandIcon;
		this.titleText = titleText;
		this.mComment = comment;
		this.replyButton = replyButton;
	}
	
	/**
	 * Controller that supplies the reply count for this comment.
	 */
	final CommentsController owner;
}

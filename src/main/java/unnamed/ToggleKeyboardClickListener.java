/*
 * Toggles a comment's reply box. Hiding the box brings back the reply button and closes the
 * keyboard, while showing it focuses the input, hides the reply button and opens the keyboard. The
 * keyboard calls run 500 ms later through the handler returned by DetailsFragment.getHandler().
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.obmevex.wiiudaily.ui.DetailsFragment;

final class ToggleKeyboardClickListener implements View.OnClickListener {
    final Context context;
    final EditText inputText;
    /**
     * The reply box whose visibility this listener toggles.
     */
    final View view;

    final CommentsController owner;

    ToggleKeyboardClickListener(CommentsController owner, View view, Context context,
        EditText inputText) {
        this.owner = owner;
        this.view = view;
        this.context = context;
        this.inputText = inputText;
    }

    public void onClick(View v) {
        if(view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            owner.replyButton.setVisibility(View.VISIBLE);
            DetailsFragment.getHandler().postDelayed(new CloseKeyboardRunnable(this), 500);
        } else {
            view.setVisibility(View.VISIBLE);
            // Focus is requested right away, so the input is already focused when the delayed
            // ShowKeyboardRunnable opens the keyboard on it.
            inputText.requestFocus();
            owner.replyButton.setVisibility(View.GONE);
            DetailsFragment.getHandler().postDelayed(new ShowKeyboardRunnable(this), 500);
        }
    }
}

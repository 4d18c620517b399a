/*
 * Supplies images for HTML shown in a comment text view. Each source gets a level-list drawable
 * that shows the not-found image at level 0, sized to that image, and an ImageLoadTask later fills
 * in the real bitmap at level 1.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView;

final class ContentImageGetter implements Html.ImageGetter {
	final ActiveTextView textView;

	@Override
	public final Drawable getDrawable(String source) {
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        Drawable empty = owner.context.getResources().getDrawable(R.drawable.not_found);
        // Level 0 is where a new level-list drawable starts, so the placeholder shows until the
        // task switches the level.
        levelListDrawable.addLevel(0, 0, empty);
        levelListDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

        // The placeholder is swapped for the downloaded image once the task finishes
        new ImageLoadTask(owner).execute(source, levelListDrawable, textView);

        return levelListDrawable;
    }

    ContentImageGetter(CommentsController owner, ActiveTextView textView) {
    	this.owner = owner;
    	this.textView = textView;
    }
    
    final CommentsController owner;
}

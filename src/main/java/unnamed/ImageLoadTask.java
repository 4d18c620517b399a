/*
 * Downloads one image into a comment's level-list placeholder. The background step takes the URL,
 * drawable and text view from the execute arguments, decodes the stream at reduced size, and
 * returns null on an IO error. The main-thread step scales the bitmap, adds it at level 1,
 * switches to that level and sets the text again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;

import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
	final CommentsController owner;

	@Override
    protected final Bitmap doInBackground(Object... params) {
        return loadBitmap(params);
    }

	@Override
    protected final void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            // Example: a 400 by 300 decode has a ratio of about 1.33, giving an 800 by 600 bitmap.
            float ratio = width / height;
            // Scale to a fixed height of 600px, keeping the aspect ratio
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (600 * ratio), 600, false);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            BitmapDrawable bmpDrawable = new BitmapDrawable(owner.context.getResources(), bitmap);
            // Level 1 holds the downloaded image while level 0 keeps the placeholder, so setting
            // level 1 switches the display.
            levelDrawable.addLevel(1, 1, bmpDrawable);
            levelDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            levelDrawable.setLevel(1);
            // Re-set the text so the view picks up the new drawable bounds
            activeTextView.setText(activeTextView.getText());
        }
    }
    
    private Bitmap loadBitmap(Object... params) {
        String source = (String) params[0];
        // The drawable and view are kept in fields for onPostExecute, so execute must receive URL,
        // drawable and view in that order.
        levelDrawable = (LevelListDrawable) params[1];
        activeTextView = (ActiveTextView) params[2];
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 decodes at half width and half height, a quarter of the pixels.
            options.inSampleSize = 2;
            InputStream in = new URL(source).openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } finally {
                // The stream is closed even if decoding throws.
                in.close();
            }
        } catch (IOException e) {
            // After an IO failure the bitmap stays null, so onPostExecute leaves the placeholder
            // showing.
            e.printStackTrace();
        }
        return bitmap;
    }
    
    private ActiveTextView activeTextView;
    private LevelListDrawable levelDrawable;
    
    ImageLoadTask(CommentsController owner) {
    	this.owner = owner;
    }
}

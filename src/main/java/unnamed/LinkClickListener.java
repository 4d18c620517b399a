/*
 * Handles taps on links in comment text. A URL that ImageValidator accepts opens as a one-image
 * gallery from the owning fragment's activity; any other URL is sent to an app that handles a view
 * intent. Null URLs are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.GalleryObj;
import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView;
import com.obmevex.wiiudaily.util.ImageValidator;
import com.obmevex.wiiudaily.util.UIUtils;

import java.util.ArrayList;

final class LinkClickListener implements ActiveTextView.OnLinkClickedListener {
	@Override
	public final void onClick(String url) {
        if (url != null) {
            ImageValidator validator = new ImageValidator();
            if (validator.validate(url)) {
                ArrayList<GalleryObj> images = new ArrayList<>();
                GalleryObj obj = new GalleryObj(url);
                images.add(obj);
                UIUtils.viewImageGallery(this.owner.fragment.getActivity(), null, 0.0F, 0.0F, images, R.string.error_views_message, R.string.menu_share, R.string.action_view_original, "Comment Image", 0);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Uses the context given to the constructor. startActivity throws if no installed
                // app can open the URI.
                context.startActivity(intent);
            }
        }
	}
	
	LinkClickListener(CommentsController owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	final CommentsController owner;
	final Context context;
}

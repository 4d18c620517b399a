/*
 * Background thread that refreshes a details fragment's post. It fetches the post again by id and
 * swaps it in when the fetch returns one. It then expands the post's body content and starts a
 * DetailsHtmlTask to build the page.
 */
package unnamed;

import android.content.Context;

import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.DetailsFragment;

public final class LoadPostThread extends Thread {
    final DetailsFragment fragment;

    public LoadPostThread(DetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Read before the fetch, because the fetched post replaces the object that holds this
        // value.
        int isFav = DetailsFragment.getPost(this.fragment).isFavorite;
        // Blocking call; a null result leaves the fragment's existing post in place, and the steps
        // below run on that one.
        PostObj test = ((BaseActivity) DetailsFragment.getContext(this.fragment)).clientSynchronous.getSinglePost(DetailsFragment.getPost(this.fragment).id, true);
        if (test != null) {
            DetailsFragment.setPostObject(this.fragment, test);
        }
        DetailsFragment.getPost(this.fragment).contentBody = DetailsFragment.expandContent(this.fragment, DetailsFragment.getPost(this.fragment).contentBody);
        // Keep the local favorite state over the one just fetched
        DetailsFragment.getPost(this.fragment).isFavorite = isFav;
        // The task is told whether the post has an image gallery, that is, whether image_gallery
        // is non-null.
        DetailsFragment.setGalleryTask(this.fragment, new DetailsHtmlTask(this.fragment, DetailsFragment.getDisplay(this.fragment), DetailsFragment.getPost(this.fragment).image_gallery != null));
        DetailsFragment.getGalleryTask(this.fragment).execute(DetailsFragment.getContext(this.fragment));
    }
}

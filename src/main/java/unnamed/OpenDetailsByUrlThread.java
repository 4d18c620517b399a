/*
 * Background thread that resolves a URL to a post. If one is found, it opens DetailsActivity for
 * it and finishes the URL-handling activity; a null result leaves everything as it is.
 */
package unnamed;

import android.content.Intent;

import com.obmevex.wiiudaily.api.ClientSynchronous;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.ui.BaseUrlHandler;
import com.obmevex.wiiudaily.ui.DetailsActivity;

public final class OpenDetailsByUrlThread extends Thread {
    final ClientSynchronous synchronous;
    final BaseUrlHandler handler;
    final String url;

    public OpenDetailsByUrlThread(BaseUrlHandler handler, ClientSynchronous synchronous, String url) {
        this.handler = handler;
        this.synchronous = synchronous;
        this.url = url;
    }

    @Override
    public final void run() {
        PostObj postObj = this.synchronous.getSinglePostFromUrl(this.url);
        if (postObj != null) {
            Intent detailIntent = new Intent();
            detailIntent.setClass(this.handler, DetailsActivity.class);
            detailIntent.putExtra("internal", true);
            // Only the URL was known, so the id comes from the resolved post, unlike the id-based
            // thread.
            detailIntent.putExtra("post_id", postObj.id);
            this.handler.startActivity(detailIntent);
            this.handler.finish();
        }
    }
}

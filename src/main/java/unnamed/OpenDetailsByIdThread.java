/*
 * Background thread that fetches a post by id. Only if one comes back does it open DetailsActivity
 * for that id and finish the URL-handling activity. When the fetch returns null nothing happens,
 * and the handler activity stays open.
 */
package unnamed;

import android.content.Intent;

import com.obmevex.wiiudaily.api.ClientSynchronous;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.ui.BaseUrlHandler;
import com.obmevex.wiiudaily.ui.DetailsActivity;

public final class OpenDetailsByIdThread extends Thread {
    final ClientSynchronous synchronous;
    final BaseUrlHandler handler;
    final String postId;

    public OpenDetailsByIdThread(BaseUrlHandler handler, ClientSynchronous synchronous, String postId) {
        this.handler = handler;
        this.synchronous = synchronous;
        this.postId = postId;
    }

    @Override
    public final void run() {
        PostObj postObj = this.synchronous.getSinglePost(this.postId, false);
        if (postObj != null) {
            Intent detailIntent = new Intent();
            detailIntent.setClass(this.handler, DetailsActivity.class);
            // The extras mark the launch as internal and pass the id this thread was given, not
            // the fetched object's id.
            detailIntent.putExtra("internal", true);
            detailIntent.putExtra("post_id", postId);
            this.handler.startActivity(detailIntent);
            this.handler.finish();
        }
    }
}

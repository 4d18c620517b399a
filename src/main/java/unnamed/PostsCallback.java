/*
 * Handles the article list response. A successful body with posts is stored through the posts
 * parser, using the second request id, and the client's postsReady flag is set. An unsuccessful
 * body is reported to the BaseActivity context. After any success or failure it posts
 * FINISH_NETWORK_REQUEST and stops the articles API timer.
 */
package unnamed;

import android.content.Context;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.ClientAsynchronous;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.api.PostResponse;
import com.obmevex.wiiudaily.api.content.PostsParser;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.util.LogUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class PostsCallback implements Callback {

	/**
	 * ids must hold at least two entries, since success reads ids[1].
	 */
	final ClientAsynchronous client;
	final Context context;
	final boolean refresh;
	final String[] ids;

	public PostsCallback(ClientAsynchronous client, Context context, String[] ids, boolean refresh) {
		this.client = client;
		this.context = context;
		this.ids = ids;
		this.refresh = refresh;
	}

	@Override
	public final void success(Object object, Response response) {
		PostResponse jsonResponse = (PostResponse) object;
		// A null body skips both storing and reporting; the finish message and timer stop still
		// run.
		if (jsonResponse != null) {
			if (jsonResponse.success && jsonResponse.value != null) {
				// An empty list stores nothing but still counts as success, so postsReady is set
				// below.
				if (jsonResponse.value.posts.size() > 0) {
					List<PostObj> posts = jsonResponse.value.posts;
					PostsParser postsParser = new PostsParser();
					// ids[1] is passed to the parser along with the refresh flag; for example
					// GroupCallback asks for posts with { "0", "0" }.
					postsParser.parsePostsToDB(context, posts, this.ids[1], this.refresh, false);
				}
				client.postsReady = true;

				LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - success ( Articles Received )");
			} else {
				// Inform the user that the request was unsuccessful
				String failMessage = context.getResources().getString(R.string.error_failed_load);
				((BaseActivity) context).onClientServerFail(failMessage);
				LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - failure ( " + failMessage + " )");
			}
		}
		ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
		// Stopping the timer after the finish message is posted closes the articles measurement on
		// the success path.
		client.timeTracker.trackStop(context.getString(R.string.api_articles));
	}

	@Override
	public final void failure(RetrofitError error) {
		if (MyApp.isDebug()) {
			LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - failure ( " + error + " )");
		}

		client.handleRetrofitError(error);
		ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
		// The failure path stops the same timer, so each articles request closes its measurement
		// once.
		client.timeTracker.trackStop(context.getString(R.string.api_articles));
	}
}

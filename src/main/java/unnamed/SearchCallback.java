/*
 * Handles a search response. Results are written to the database through the posts parser under
 * "-2" with refresh off. A body without a value triggers the no-results callback. Both cases then
 * post FINISH_NETWORK_REQUEST. A failure goes to the client's error handling and also posts the
 * finish message, without calling the no-results callback.
 */
package unnamed;

import android.content.Context;

import com.obmevex.wiiudaily.api.ClientAsynchronous;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.api.PostResponse;
import com.obmevex.wiiudaily.api.content.PostsParser;
import com.obmevex.wiiudaily.ui.SearchFragment.NoResultsCallback;
import com.obmevex.wiiudaily.util.LogUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Called when we receive a response for searching */
public final class SearchCallback implements Callback {
	
	final ClientAsynchronous client;
	final Context context;
	final NoResultsCallback noResultsCallback;
	
	public SearchCallback(ClientAsynchronous client, Context context, NoResultsCallback noResultsCallback) {
		this.client = client;
		this.context = context;
		this.noResultsCallback = noResultsCallback;
	}
	
    @Override
    public final void success(Object object, Response response) {
		PostResponse jsonResponse = (PostResponse) object;
		// The body itself is not null-checked, so a null response fails here.
		if (jsonResponse.value != null) {
			List<PostObj> posts = jsonResponse.value.posts;
			PostsParser postsParser = new PostsParser();
			// A present value with an empty post list still reaches the parser and does not call
			// onError.
			postsParser.parsePostsToDB(context, posts, "-2", false, false);
		} else {
			noResultsCallback.onError();
		}
		// The finish message is posted after storing, so the client sees this request end only
		// once the results are in the database.
		ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
		LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - success ("+jsonResponse+")");
    }

    @Override
    public final void failure(RetrofitError error) {
    	client.handleRetrofitError(error);
    	ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
    }

}

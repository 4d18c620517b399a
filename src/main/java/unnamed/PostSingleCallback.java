/*
 * Handles the response for a single post. It stores a non-null post through the posts parser,
 * posts FINISH_NETWORK_REQUEST and lets a DetailsActivity context end its refresh. On failure it
 * hands the error to the client and still finishes the request and ends the refresh, so the
 * refresh indicator ends either way.
 */
package unnamed;

import android.content.Context;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.api.ClientAsynchronous;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.api.PostSingleResponse;
import com.obmevex.wiiudaily.api.content.PostsParser;
import com.obmevex.wiiudaily.ui.DetailsActivity;
import com.obmevex.wiiudaily.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Called when we receive a response for single post */
public final class PostSingleCallback implements Callback {
	
	final ClientAsynchronous client;
	final Context context;
	final boolean refresh;
	
	public PostSingleCallback(ClientAsynchronous client, Context context, boolean refresh) {
		this.client = client;
		this.context = context;
		this.refresh = refresh;
	}
	
    @Override
    public final void success(Object object, Response response) {
		PostSingleResponse jsonResponse = (PostSingleResponse) object;
		// A null body or a body without a post stores nothing, but the finish message and
		// completeRefresh below still run.
		if (jsonResponse != null) {
			if (jsonResponse.value != null) {
				// The parser takes a list, so the single post is wrapped in a one-element list.
				List<PostObj> posts = new ArrayList<PostObj>();
				posts.add(jsonResponse.value);
				PostsParser postsParser = new PostsParser();
				// The post is stored with "0" as the parser's string argument and the refresh flag
				// given at construction.
				postsParser.parsePostsToDB(context, posts, "0", refresh, false);
			}
		}
		ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
		// The whole response object is logged and may be null here; string concatenation prints it
		// as "null".
		LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - success ("+jsonResponse+")");
		// Any other kind of context is left alone, so callers outside DetailsActivity get no
		// refresh callback.
		if (context instanceof DetailsActivity)
			((DetailsActivity) context).completeRefresh();
    }

	@Override
    public final void failure(RetrofitError error) {
		// Failures are logged only in debug builds; the error handling below runs in all builds.
		if (MyApp.isDebug())
			LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - failure ("+error+")");
		
    	client.handleRetrofitError(error);
    	ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
		if (context instanceof DetailsActivity)
			((DetailsActivity) context).completeRefresh();
    }

}

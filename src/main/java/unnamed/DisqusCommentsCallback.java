/*
 * Retrofit callback for a Disqus comments request on one thread. On success it logs the count and
 * hands the comments and the response cursor to a parser that writes them to the database. On
 * failure it passes the error, the request name, the thread id and the original parameters to the
 * client's detailed error handling. Either way it then posts FINISH_NETWORK_REQUEST to the
 * client's handler.
 */
package unnamed;

import android.content.Context;

import com.obmevex.wiiudaily.api.ClientAsynchronous;
import com.obmevex.wiiudaily.api.DisqusCommentResponse;
import com.obmevex.wiiudaily.api.content.DisqusCommentParser;
import com.obmevex.wiiudaily.util.LogUtils;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class DisqusCommentsCallback implements Callback {

	final ClientAsynchronous client;
	final Context context;
	final String threadId;
	final Map params;

	public DisqusCommentsCallback(ClientAsynchronous client, Context context, String threadId, Map params) {
		this.client = client;
		this.context = context;
		this.threadId = threadId;
		this.params = params;
	}

	@Override
	public final void success(Object object, Response response) {
		DisqusCommentResponse jsonResponse = (DisqusCommentResponse) object;
		LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - success ( Comments Received )");
		// This reads response.size() directly, so a body without a comment list fails here before
		// anything is stored.
		LogUtils.LOGD(ClientAsynchronous.getLogTag(), "   |- size (" + String.valueOf(jsonResponse.response.size()) + ")");
		DisqusCommentParser commentParser = new DisqusCommentParser();
		// The cursor is stored along with the comments for this thread id.
		commentParser.parseCommentsToDB(context, threadId, jsonResponse.response, jsonResponse.cursor);
		// A zero delay still queues the message on the handler instead of handling it inline, so
		// the client sees the finish after this callback returns.
		ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
	}

	@Override
	public final void failure(RetrofitError error) {
		// The request name, thread id and params let the error handling tell which comment request
		// failed.
		client.handleRetrofitErrorDetailed(error, "disqus_comments", threadId, params);
		ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
	}

}

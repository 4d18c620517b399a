/*
 * Handles a WordPress comments response for one post. It logs the result and the comment count,
 * stores the comments under the post id and posts FINISH_NETWORK_REQUEST. A failure goes to the
 * client's error handling and still posts the finish message.
 */
package unnamed;

import android.content.Context;

import com.obmevex.wiiudaily.api.ClientAsynchronous;
import com.obmevex.wiiudaily.api.CommentParser;
import com.obmevex.wiiudaily.api.WordPressCommentResponse;
import com.obmevex.wiiudaily.util.LogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Called when WordPress has returned a list of comments */
public final class WordPressCommentsCallback implements Callback {
	
	final ClientAsynchronous client;
	final Context context;
	final String postId;
	
	public WordPressCommentsCallback(ClientAsynchronous client, Context context, String postId) {
		this.client = client;
		this.context = context;
		this.postId = postId;
	}
	
    @Override
    public final void success(Object object, Response response) {
		WordPressCommentResponse jsonResponse = (WordPressCommentResponse) object;
		LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - success ("+jsonResponse+")");
		// This reads value.comments directly, so a body without a value or comment list fails here
		// before anything is stored.
		LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - size ("+String.valueOf(jsonResponse.value.comments.size())+")");
		CommentParser commentParser = new CommentParser();
		// Comments are keyed by the post id given at construction, not by anything in the
		// response.
		commentParser.parseCommentsToDB(context, postId, jsonResponse.value.comments);
		// The finish message comes after the database write, so the client sees the request end
		// only once the comments are stored.
		ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
    }
    @Override
    public final void failure(RetrofitError error) {
    	client.handleRetrofitError(error);
    	ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
    }

}

/*
 * Handles the groups response. It stores the groups when the total is above zero, marks the
 * client's groups as ready, or reports a failed load to the activity. In every success case it
 * then requests posts. Only after that does it post FINISH_NETWORK_REQUEST and stop the group API
 * timer. On failure it runs the client's error handling, posts the finish message and stops the
 * timer, but requests no posts.
 */
package unnamed;

import android.content.Context;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.ClientAsynchronous;
import com.obmevex.wiiudaily.api.GroupObj;
import com.obmevex.wiiudaily.api.GroupResponse;
import com.obmevex.wiiudaily.api.content.GroupParser;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.util.LogUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class GroupCallback implements Callback {

	final ClientAsynchronous client;
	final Context context;

	public GroupCallback(ClientAsynchronous client, Context context) {
		this.client = client;
		this.context = context;
	}

	@Override
	public final void success(Object object, Response response) {
		GroupResponse jsonResponse = (GroupResponse) object;
		// A null body skips both the store step and the error message, but the posts request and
		// finish message below still happen.
		if (jsonResponse != null) {
			if (jsonResponse.success && jsonResponse.value != null) {
				// total arrives as a string and is parsed here; a total of "0" leaves the database
				// untouched.
				if (Integer.parseInt(jsonResponse.value.total) > 0) {
					List<GroupObj> groups = jsonResponse.value.items;
					GroupParser groupParser = new GroupParser();
					groupParser.parseGroupsToDB(context, groups);
				}
				// groupsReady is set for any successful body, even when no groups were stored.
				client.groupsReady = true;

				LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - success ( Groups Received )");
			} else {
				// Inform the user that the request was unsuccessful
				String failMessage = context.getResources().getString(R.string.error_failed_load);
				((BaseActivity) context).onClientServerFail(failMessage);
				LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - failure ( " + failMessage + " )");
			}
		}
		// Posts are asked for before this request counts as finished, so the pending count never
		// drops to zero between the two.
		client.getPosts(context, new String[] { "0", "0" }, true);
		ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
		// The timer key comes from a string resource, so trackStop must use the same resource as
		// the matching start.
		client.timeTracker.trackStop(context.getString(R.string.group_api));
	}

	@Override
	public final void failure(RetrofitError error) {
		client.handleRetrofitError(error);
		ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
		// The timer is stopped on failure too, so each started measurement is closed once.
		client.timeTracker.trackStop(context.getString(R.string.group_api));
	}

}

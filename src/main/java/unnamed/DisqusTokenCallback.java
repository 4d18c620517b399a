/*
 * Stores a fresh Disqus access token in the Disqus preferences file, then tells the client the
 * request is finished. The expiry is saved twice: as the raw number of seconds and as an absolute
 * time in milliseconds. A failure goes to the client's generic error handling and still posts the
 * finish message.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmevex.wiiudaily.api.ClientAsynchronous;
import com.obmevex.wiiudaily.api.DisqusTokenObj;
import com.obmevex.wiiudaily.util.LogUtils;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Called when Disqus has returned an access token */
public final class DisqusTokenCallback implements Callback {

	final ClientAsynchronous client;
	final Context context;

	public DisqusTokenCallback(ClientAsynchronous client, Context context) {
		this.client = client;
		this.context = context;
	}

	@Override
	public final void success(Object object, Response response) {
		DisqusTokenObj auth = (DisqusTokenObj) object;
		SharedPreferences preferences = context.getSharedPreferences("com.obmevex.wiiudaily_disqus_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		Calendar cal = Calendar.getInstance();
		// Expiry is counted from the moment the response arrives, not from when the request was
		// sent.
		cal.add(Calendar.SECOND, auth.expiresIn);
		// Example: with expiresIn 3600, expireDate is the current epoch time in milliseconds plus
		// 3,600,000.
		long expireDate = cal.getTime().getTime();

		editor.putString("disqus_username", auth.username);
		editor.putString("disqus_user_id", auth.userId);
		editor.putString("disqus_access_token", auth.accessToken);
		editor.putString("disqus_token_type", auth.tokenType);
		editor.putString("disqus_refresh_token", auth.refreshToken);
		// Despite the "time" key, this is the duration in seconds; the absolute deadline goes
		// under disqus_expire_date.
		editor.putLong("disqus_expire_time", auth.expiresIn);
		editor.putLong("disqus_expire_date", expireDate);
		// commit writes synchronously, so the token is in preferences before the finish message is
		// posted below.
		editor.commit();

		ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
		LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - success ( Token Refreshed )");
	}

	@Override
	public final void failure(RetrofitError error) {
		client.handleRetrofitError(error);
		ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
	}

}

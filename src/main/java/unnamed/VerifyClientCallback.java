/*
 * Retrofit callback for the verification request, the first step of the chain that goes on with
 * getSettings and then, through SettingsCallback, with the groups. Only a successful response with
 * a body stores the returned fields and moves on; anything else reports the failure through the
 * BaseActivity that context must be. Both branches and transport failures post
 * FINISH_NETWORK_REQUEST to the client's handler and stop the verifyapp timer.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.AuthObj;
import com.obmevex.wiiudaily.api.AuthResponse;
import com.obmevex.wiiudaily.api.ClientAsynchronous;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.util.LogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the app's verification: a verified client stores the site's address and the app's
 * config, then asks for the API settings; an unverified one is told why loading stopped.
 */
public final class VerifyClientCallback implements Callback<AuthResponse> {
    final ClientAsynchronous client;
    final Context context;

    public VerifyClientCallback(ClientAsynchronous client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public final void success(AuthResponse jsonResponse, Response response) {
        if (jsonResponse != null && jsonResponse.success && jsonResponse.value != null) {
            AuthObj auth = jsonResponse.value;
            // Each field goes under a fixed key as a string, plus the time of this check in
            // milliseconds since the epoch; commit is synchronous, so the values are stored before
            // the settings request starts.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("obmevex_site_url", auth.siteUrl)
                    .putString("obmevex_plugin_path", auth.pluginPath)
                    .putString("obmevex_app_id", auth.appid)
                    .putString("obmevex_member_level", auth.memberLevel)
                    .putString("in_house_analytics", auth.mainAnalytics)
                    .putString("in_house_ad_frequency", auth.adFrequency)
                    .putString("obmevex_amazon_code", auth.amazonCode)
                    .putString("obmevex_ebay_code", auth.ebayCode)
                    .putLong("last_app_validation", System.currentTimeMillis())
                    .commit();
            LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - success ( Client Verified )");
            client.getSettings(context);
        } else {
            // The settings request is not started, so the chain stops here.
            String failMessage = context.getString(R.string.error_client_verify);
            ((BaseActivity) context).onClientServerFail(failMessage);
            LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - failure ( " + failMessage + " )");
        }
        ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
        client.timeTracker.trackStop(context.getString(R.string.time_identifier_verifyapp));
    }

    @Override
    public final void failure(RetrofitError error) {
        // No preferences are written and the settings are not requested.
        client.handleRetrofitError(error);
        ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
        client.timeTracker.trackStop(context.getString(R.string.time_identifier_verifyapp));
    }
}

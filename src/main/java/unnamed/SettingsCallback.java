/*
 * Retrofit callback for the settings request. A successful response with a body writes each
 * setting to the default preferences, sets client.settingsReady and starts the groups request; an
 * empty or unsuccessful body reports the failure through the BaseActivity that context must then
 * be. Every outcome, transport failures included, posts FINISH_NETWORK_REQUEST to the client's
 * handler and stops the settings timer, so each call closes exactly one open request.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.ClientAsynchronous;
import com.obmevex.wiiudaily.api.SettingsResponse;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.util.LogUtils;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Stores the API settings under their own keys, as the screens read them: whole numbers as
 * ints, "true" and "false" as booleans, the rest as strings; then asks for the groups.
 */
public final class SettingsCallback implements Callback<SettingsResponse> {
    final ClientAsynchronous client;
    final Context context;

    public SettingsCallback(ClientAsynchronous client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public final void success(SettingsResponse jsonResponse, Response response) {
        if (jsonResponse != null && jsonResponse.success && jsonResponse.value != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            for (Map.Entry<String, String> setting : jsonResponse.value.entrySet()) {
                String value = setting.getValue();
                // At most nine digits, so parseInt cannot overflow: "1" is stored as int 1 and
                // "-42" as -42, while a ten-digit value stays a string.
                if (value != null && value.matches("-?\\d{1,9}")) {
                    editor.putInt(setting.getKey(), Integer.parseInt(value));
                } else if ("true".equals(value) || "false".equals(value)) {
                    editor.putBoolean(setting.getKey(), Boolean.parseBoolean(value));
                } else {
                    editor.putString(setting.getKey(), value);
                }
            }
            // commit writes synchronously, so the values are stored before settingsReady is set
            // and the groups request starts.
            editor.commit();
            client.settingsReady = true;
            LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - success ( Settings Received )");
            client.getGroups(context);
        } else {
            String failMessage = context.getString(R.string.error_failed_load);
            ((BaseActivity) context).onClientServerFail(failMessage);
            LogUtils.LOGD(ClientAsynchronous.getLogTag(), " - failure ( " + failMessage + " )");
        }
        ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
        client.timeTracker.trackStop(context.getString(R.string.time_identifier_settings));
    }

    @Override
    public final void failure(RetrofitError error) {
        // Nothing is stored, settingsReady keeps its value and the groups are not requested.
        client.handleRetrofitError(error);
        ClientAsynchronous.getHandler(client).sendEmptyMessageDelayed(ClientAsynchronous.FINISH_NETWORK_REQUEST, 0);
        client.timeTracker.trackStop(context.getString(R.string.time_identifier_settings));
    }
}

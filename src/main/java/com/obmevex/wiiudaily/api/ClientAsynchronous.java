/*
 * Issues the app's network calls and counts how many are in flight, so the hosting activity learns
 * when a batch has finished. Each request method posts START_NETWORK_REQUEST to a Handler, builds
 * a fresh Retrofit adapter for a base URL read from preferences, and passes a callback that holds
 * this client. Posting FINISH_NETWORK_REQUEST through getHandler lowers the count. When the count
 * reaches zero, handleMessage tells the BaseActivity whether settings, groups and posts are all
 * ready. handleRetrofitErrorDetailed shows errors and can retry Disqus comments without a rejected
 * token.
 */
package com.obmevex.wiiudaily.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.prefs.PersistentCookieStore;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.SearchFragment;
import com.obmevex.wiiudaily.util.HashUtils;
import com.obmevex.wiiudaily.util.LogUtils;
import com.obmevex.wiiudaily.util.SecUtils;
import com.obmevex.wiiudaily.util.TimeElapseUtils;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

import unnamed.VerifyClientCallback;
import unnamed.SettingsCallback;
import unnamed.GroupCallback;
import unnamed.PostsCallback;
import unnamed.DisqusTokenCallback;
import unnamed.DisqusCommentsCallback;
import unnamed.WordPressCommentsCallback;
import unnamed.SearchCallback;
import unnamed.PostSingleCallback;

/**
 * Implements Handler.Callback so the Handler built in the constructor delivers the counting
 * messages to handleMessage on the thread that created this client.
 */
public final class ClientAsynchronous implements Handler.Callback {
    // Handler message codes for counting pending requests
    public static final int START_NETWORK_REQUEST = 1;
    public static final int FINISH_NETWORK_REQUEST = -1;

    private static final String LOG_TAG = LogUtils.makeLogTag("API");
    /**
     * Shared timing tracker. The startup requests record a start under their identifier string
     * before they send.
     */
    public TimeElapseUtils timeTracker;
    /**
     * The three ready flags are never set in this class; handleMessage reads them only when the
     * pending count reaches zero.
     */
    public boolean groupsReady;
    public boolean postsReady;
    public boolean settingsReady;

    private Context context;
    private final Handler handler;
    /**
     * Computed once in the constructor and sent as the auth field to both auth.php and
     * get_api_settings.
     */
    private String authHash;
    /**
     * Requests started but not yet finished. It is changed only in handleMessage, so only on the
     * handler's thread.
     */
    private int pendingRequests = 0;

    // Used by the request callbacks
    public static Handler getHandler(ClientAsynchronous client) {
        // Lets a callback that holds a client post FINISH_NETWORK_REQUEST to the same handler that
        // counted the start.
        return client.handler;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Derives authHash as the MD5 of two decoded constant strings joined together, then fetches
     * the shared timing tracker.
     */
    public ClientAsynchronous (Context context) {
        // Handler(Callback) binds to the current thread's Looper, so the client must be
        // constructed on a thread that has one.
        handler = new Handler(this);
        // Later cast to BaseActivity in handleMessage and in the error handling, so the context
        // must be a BaseActivity.
        this.context = context;

        // Generate auth
        authHash = HashUtils.md5Gen(SecUtils.deFav("SMWK6mVJ0VgK5kbNOexAk4ki0MJItGVInyuA/sNJg8Z0o0mr78DZ/+7SGyontj0E") + SecUtils.deFav("+ZXYYbVAV6AiFvt0EmMEUr5jjjco1G0oNhWOiJHNrYb6f2ni59OQ/+2UTmvdvi8M"));

        // Initialize the alternative timings library
        timeTracker = TimeElapseUtils.getInstance(context);
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean allReady = false;

        // A what value other than the two codes below leaves the count unchanged but still runs
        // the zero check.
        switch (message.what) {
            case START_NETWORK_REQUEST:
                pendingRequests++;
                break;
            case FINISH_NETWORK_REQUEST:
                pendingRequests--;
                break;
        }

        // Checked after every message. For example, start, start, finish, finish gives counts 1,
        // 2, 1, 0 and a single completeRefresh call.
        if (pendingRequests == 0) {
            // true only if all three flags are set; a batch that drains with any step unready
            // reports false.
            allReady = settingsReady && groupsReady && postsReady;
            ((BaseActivity) context).completeRefresh(allReady);
        }

        // Returning false lets the Handler also run its own handleMessage, which does nothing on a
        // plain Handler.
        return false;
    }


    /**
     * Builds a new RestAdapter on every call, using OkHttp and a default Gson converter. Nothing
     * is cached, so each request reads the current preference URL.
     */
    private static AsynchronousApi createApi(String baseUrl) {
        return new RestAdapter.Builder().setEndpoint(baseUrl).setClient(new OkClient())
                .setConverter(new GsonConverter(new Gson()))
                .build()
                .create(AsynchronousApi.class);
    }

    public void verifyClient(Context context) {
        String identifier = context.getString(R.string.time_identifier_verifyapp);
        String category = context.getString(R.string.time_category_startup);
        String categoryTitle = context.getString(R.string.time_category_title_startup);
        // Groups this request under the startup category title, so its duration is reported with
        // the other startup calls.
        TimeElapseUtils.TimeTrack trackObj = new TimeElapseUtils.TimeTrack(TimeUnit.MILLISECONDS, categoryTitle, identifier, category);

        timeTracker.trackStart(identifier, trackObj);

        // Zero delay queues the increment on the handler instead of applying it immediately.
        handler.sendEmptyMessageDelayed(START_NETWORK_REQUEST, 0L);
        // The base URL comes from the auth_service_url preference, falling back to a built-in
        // default.
        AsynchronousApi api = createApi(PreferenceManager.getDefaultSharedPreferences(context).getString("auth_service_url", "https://auth-service.example"));
        // Sends the first decoded constant as key, together with authHash, which is derived from
        // it.
        api.verifyClient(SecUtils.deFav("SMWK6mVJ0VgK5kbNOexAk4ki0MJItGVInyuA/sNJg8Z0o0mr78DZ/+7SGyontj0E"), authHash, new VerifyClientCallback(this, context));
    }


    public void getSettings(Context context) {
        String identifier = context.getString(R.string.time_identifier_settings);
        String category = context.getString(R.string.time_category_settings);
        TimeElapseUtils.TimeTrack trackObj = new TimeElapseUtils.TimeTrack(TimeUnit.MILLISECONDS, context.getString(R.string.time_category_title_startup), identifier, category);

        timeTracker.trackStart(identifier, trackObj);

        handler.sendEmptyMessageDelayed(START_NETWORK_REQUEST, 0L);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String siteUrl = sharedPreferences.getString("obmevex_site_url", "news-site.example");
        String pluginPath = sharedPreferences.getString("obmevex_plugin_path","/wp-content/plugins/feedplugin/");
        pluginPath = pluginPath.replaceAll("/$", "");
        AsynchronousApi api = createApi("https://" + siteUrl + pluginPath);
        // Sends the same authHash that is used for client verification.
        api.getSettings(authHash, new SettingsCallback(this, context));
    }


    public void getGroups(Context context) {
        String identifier = context.getString(R.string.time_identifier_groups);
        String category = context.getString(R.string.time_category_groups);
        TimeElapseUtils.TimeTrack trackObj = new TimeElapseUtils.TimeTrack(TimeUnit.MILLISECONDS, context.getString(R.string.time_category_title_startup), identifier, category);

        timeTracker.trackStart(identifier, trackObj);

        handler.sendEmptyMessageDelayed(START_NETWORK_REQUEST, 0L);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String siteUrl = sharedPreferences.getString("obmevex_site_url", "news-site.example");
        String pluginPath = sharedPreferences.getString("obmevex_plugin_path","/wp-content/plugins/feedplugin/");
        pluginPath = pluginPath.replaceAll("/$", "");
        AsynchronousApi api = createApi("https://" + siteUrl + pluginPath);
        // Requests up to 100 group items in one call.
        api.getGroups("100", new GroupCallback(this, context));
    }

    /**
     * settings needs at least two entries: settings[0] is the offset and settings[1] the group id.
     * Both are also handed to PostsCallback together with loadMore.
     */
    public void getPosts(Context context, String[] settings, boolean loadMore) {
        String identifier = context.getString(R.string.time_identifier_posts);
        String category = context.getString(R.string.time_category_filldata);
        TimeElapseUtils.TimeTrack trackObj = new TimeElapseUtils.TimeTrack(TimeUnit.MILLISECONDS, context.getString(R.string.time_category_title_startup), identifier, category);

        timeTracker.trackStart(identifier, trackObj);
        handler.sendEmptyMessageDelayed(START_NETWORK_REQUEST, 0L);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String siteUrl = sharedPreferences.getString("obmevex_site_url", "news-site.example");
        String pluginPath = sharedPreferences.getString("obmevex_plugin_path","/wp-content/plugins/feedplugin/");
        pluginPath = pluginPath.replaceAll("/$", "");
        AsynchronousApi api = createApi("https://" + siteUrl + pluginPath);
        api.getPosts(settings[0], settings[1], new PostsCallback(this, context, settings, loadMore));
    }

    /**
     * disqusAuth must hold four elements, in order: grant type, client secret, client id and
     * refresh token. Unlike the startup calls, this request starts no time track.
     */
    public void getDisqusTokenRefresh(Context context, String[] disqusAuth) {
        handler.sendEmptyMessageDelayed(START_NETWORK_REQUEST, 0L);
        AsynchronousApi api = createApi(PreferenceManager.getDefaultSharedPreferences(context).getString("disqus_oauth_url", "https://disqus.com/api/oauth/2.0"));
        api.getDisqusTokenRefresh(
                disqusAuth[0],
                disqusAuth[1],
                disqusAuth[2],
                disqusAuth[3],
                new DisqusTokenCallback(this, context));
    }

    public void getDisqusComments(Context context, String title, Map<String, String> disqusMap) {
        handler.sendEmptyMessageDelayed(START_NETWORK_REQUEST, 0L);
        AsynchronousApi api = createApi(PreferenceManager.getDefaultSharedPreferences(context).getString("disqus_api_url", "https://disqus.com/api/3.0"));
        // Guava's builder copies the entries and rejects null keys or values. Later removals from
        // disqusMap, as in the token retry, therefore do not alter the query already sent. The
        // callback still receives the original mutable map.
        ImmutableMap<String, String> options = new ImmutableMap.Builder<String,String>()
                .putAll(disqusMap)
                .build();
        api.getDisqusComments(
                options,
                new DisqusCommentsCallback(this, context, title, disqusMap));
    }

    public void getWordPressComments(Context context, String postId, final Map<String, String> commentMap) {
        // Installs a process-wide default CookieHandler backed by a persistent store on every
        // comments request. ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the
        // server that set them.
        PersistentCookieStore persistentCookieStore = new PersistentCookieStore(context);
        CookieHandler.setDefault( new CookieManager( persistentCookieStore, CookiePolicy.ACCEPT_ORIGINAL_SERVER ) );

        handler.sendEmptyMessageDelayed(START_NETWORK_REQUEST, 0L);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String siteUrl = sharedPreferences.getString("obmevex_site_url", "news-site.example");
        String pluginPath = sharedPreferences.getString("obmevex_plugin_path","/wp-content/plugins/feedplugin/");
        pluginPath = pluginPath.replaceAll("/$", "");
        AsynchronousApi api = createApi("https://" + siteUrl + pluginPath);
        ImmutableMap<String, String> options = new ImmutableMap.Builder<String,String>()
                .putAll(commentMap)
                .build();
        // Logs the full option map at debug level before the request is sent.
        LogUtils.LOGD(LOG_TAG, " - getWordPressComments (" + options.toString() + ")");
        api.getWordPressComments(
                options,
                new WordPressCommentsCallback(this, context, postId));
    }


    /**
     * Only searchTerms[0] is sent; the NoResultsCallback is passed through to SearchCallback.
     */
    public void getSearchResults(Context context, String[] searchTerms, SearchFragment.NoResultsCallback callback) {
        handler.sendEmptyMessageDelayed(START_NETWORK_REQUEST, 0L);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String siteUrl = sharedPreferences.getString("obmevex_site_url", "news-site.example");
        String pluginPath = sharedPreferences.getString("obmevex_plugin_path","/wp-content/plugins/feedplugin/");
        pluginPath = pluginPath.replaceAll("/$", "");
        AsynchronousApi api = createApi("https://" + siteUrl + pluginPath);
        api.getSearchResults(searchTerms[0], new SearchCallback(this, context, callback));
    }

    /**
     * Only postIDs[0] is requested; displayAds is passed through to PostSingleCallback.
     */
    public void getSinglePost(Context context, String[] postIDs, boolean displayAds) {
        handler.sendEmptyMessageDelayed(START_NETWORK_REQUEST, 0L);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String siteUrl = sharedPreferences.getString("obmevex_site_url", "news-site.example");
        String pluginPath = sharedPreferences.getString("obmevex_plugin_path","/wp-content/plugins/feedplugin/");
        pluginPath = pluginPath.replaceAll("/$", "");
        AsynchronousApi api = createApi("https://" + siteUrl + pluginPath);
        api.getSinglePost(postIDs[0], new PostSingleCallback(this, context, displayAds));
    }

    /**
     * With the "default" type no switch case matches, so the null title and options are never
     * used.
     */
    public void handleRetrofitError(RetrofitError error) {
        handleRetrofitErrorDetailed(error, "default", null, null);
    }


    public void handleRetrofitErrorDetailed(RetrofitError error, String errorType, String channelTitle, Map<String, String> optionsMap) {
        // All UI work is skipped when there is no context or the activity reports inOnSavedState.
        if (context != null && !((BaseActivity) context).inOnSavedState) {
            // A network error shows the no-connection toast but does not return, so any response
            // body is still handled below.
            if (error.isNetworkError()) {
                ((BaseActivity) context).showToastError(context.getResources().getString(R.string.no_connection_error));
            }

            Response response = error.getResponse();
            if (response != null) {
                TypedInput body = response.getBody();
                if (body != null) {
                    // Assumes the body was buffered as a TypedByteArray; any other TypedInput
                    // throws ClassCastException here.
                    byte[] bodyBytes = ((TypedByteArray) body).getBytes();
                    // Decodes the bytes with the platform default charset.
                    String bodyStr = new String(bodyBytes);

                    switch (errorType) {
                        case "disqus_comments":
                            // On an invalid-token body, access_token is removed from the caller's
                            // map and getDisqusComments runs once more without it. If no token was
                            // present, the method returns silently instead of retrying again.
                            if (bodyStr.contains("Access token is not valid")) {
                                if (optionsMap.containsKey("access_token")) {
                                    optionsMap.remove("access_token");
                                    LogUtils.LOGD(LOG_TAG, " - fail ( Comments Not Received - Access token is not valid )");
                                    LogUtils.LOGD(LOG_TAG, "   | - removed token, trying again");
                                    getDisqusComments(context, channelTitle, optionsMap);
                                }
                                // This return also skips the generic error toast for the
                                // invalid-token case.
                                return;
                            }
                            // Other Disqus failures and every other error type fall through to a
                            // toast showing the status, the reason and the raw body.
                            break;
                    }
                    ((BaseActivity) context).showToastError(String.format("Error: ( %s %s ) %s)", response.getStatus(), response.getReason(), bodyStr));
                }
            }
        }
    }
}

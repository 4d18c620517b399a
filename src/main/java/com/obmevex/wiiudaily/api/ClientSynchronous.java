/*
 * Runs blocking Retrofit requests against the site's plugin endpoints and the Disqus API, and
 * stores the results in shared preferences or, through the post and comment parser classes, in the
 * content provider. Most methods read the site host and plugin path from default preferences to
 * build an https base URL, get a fresh interface from createApi and call it on the current thread.
 * Every request method except getPosts catches RetrofitError and returns null or false instead.
 * createApi may tell a HomeActivity to begin refreshing, while handleError shows errors as toasts
 * on the stored context and ends a HomeActivity refresh.
 */
package com.obmevex.wiiudaily.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.content.DisqusCommentParser;
import com.obmevex.wiiudaily.api.content.PostsParser;
import com.obmevex.wiiudaily.api.content.PostsParserForService;
import com.obmevex.wiiudaily.prefs.PersistentCookieStore;
import com.obmevex.wiiudaily.provider.ObmevexContract;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.HomeActivity;
import com.obmevex.wiiudaily.util.HashUtils;
import com.obmevex.wiiudaily.util.LogUtils;
import com.obmevex.wiiudaily.util.SecUtils;
import com.google.gson.Gson;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

import unnamed.AuthHeaderInterceptor;

/**
 * Implements Retrofit's ErrorHandler so an instance can serve as a RestAdapter error handler;
 * handleError casts a non-null context to BaseActivity, so the context given to the constructor
 * must be one.
 */
public final class ClientSynchronous implements ErrorHandler {

    /**
     * Used by the methods that take no context parameter and by handleError; methods with their
     * own context parameter use that one instead.
     */
    private Context context;
    private static final String logTag = LogUtils.makeLogTag("API");
    /**
     * Set once in the constructor and not changed afterwards.
     */
    private String apiKeyHash;

    /**
     * Keeps the context and derives apiKeyHash: both constant strings go through SecUtils.deFav,
     * the two results are joined in order, and HashUtils.md5Gen hashes the joined string.
     */
    public ClientSynchronous(Context context) {
        this.context = context;
        String rand1 = "SMWM4fUH2VtE9ihADdgOd6ah3GHAgYZXudfX/dIQq0R3t0lp77JQ/+6NVjshrw0N";
        String rand2 = "+ZXFQjKSR3RxCvq2HuZVHl4hprap3G5oLhDPqCAQqBx3t0lp77JQ/+6NVjshrw0N";
        rand1 = SecUtils.deFav(rand1);
        rand2 = SecUtils.deFav(rand2);
        apiKeyHash = HashUtils.md5Gen(rand1 + rand2);
    }


    /**
     * Uses the caller's domain as the endpoint without starting a refresh, and returns the list
     * the interface parses, or null when the request throws RetrofitError.
     */
    public final List<VimeoObject> getVimeoImage(final String domain, final String url) {
        SynchronousApi api = createApi(context, domain, false);
        try {
            return api.getVimeoImage(url);
        } catch (RetrofitError e) {
            // No network or an error answer: the caller gets the failure result.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronous call to retrieve posts from the server.
     */
    public final boolean getPosts(final Context context, String[] args) {
        // The context parameter hides the field, so the refresh hook and the parser both work on
        // the caller's context.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                context);
        String baseDomain = "https://" + prefs.getString("obmevex_site_url", "portal.example")
        + prefs.getString("obmevex_plugin_path", "/wp-content/plugins/site-plugin/");
        // Passing true makes createApi call beginRefresh when the context is a HomeActivity.
        SynchronousApi api = createApi(context, baseDomain, true);
        // args must hold at least two values, sent as the two request arguments in order; a
        // RetrofitError is not caught here and reaches the caller.
        PostResponse resp = api.getPosts(args[0], args[1]);
        // total arrives as a string and is parsed only after the earlier checks pass; a count of
        // "0" returns false without touching the database, and a non-numeric total throws
        // NumberFormatException.
        if (resp != null && resp.success && resp.value != null
                && Integer.parseInt(resp.value.total) > 0) {
           List<PostObj> posts = resp.value.posts;
           PostsParserForService parser = new PostsParserForService();
           // The result is whatever PostsParserForService reports for the database write.
           return parser.parsePostsToDB( context, posts);
        }
        return false;
    }

    /**
     * Resolves a short URL to a post id with one request, then fetches that post with a second,
     * stores it through PostsParser and returns it; a failure or an unsuccessful answer at either
     * step returns null.
     */
    public final PostObj getSinglePostFromUrl(String shortUrl) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                context);
        String baseDomain = "https://" + prefs.getString("obmevex_site_url", "portal.example")
        + prefs.getString("obmevex_plugin_path", "/wp-content/plugins/site-plugin/").replaceAll("/$", "");
        SynchronousApi api = createApi(context, baseDomain, false);
        PostIdResponse idResp;
        try {
            idResp = api.getSinglePostId(shortUrl);
        } catch (RetrofitError e) {
            e.printStackTrace();
            return null;
        }
        // The id response's value is the post id passed to the second request.
        if(idResp != null && idResp.success && idResp.value != null) {
            PostSingleResponse resp;
            try {
                resp = api.getSinglePost(String.valueOf(idResp.value));
            } catch (RetrofitError e) {
                e.printStackTrace();
                return null;
            }
            if (resp == null || !resp.success || resp.value == null) {
                return null;
            }

            List<PostObj> postList = new ArrayList<>();
            postList.add(resp.value);
            PostsParser postParser = new PostsParser();
            // The post is written to the database before it is returned; the argument that
            // getSinglePost fills from toggleSavedState is false here.
            postParser.parsePostsToDB(context, postList, "0", false, false);

            return resp.value;
        }

        return null;
    }

    /**
     * Fetches one post by id, writes it to the database through PostsParser and returns it; a
     * RetrofitError, a null or unsuccessful answer, or a null value returns null.
     */
    public final PostObj getSinglePost(String postId, boolean toggleSavedState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                context);
        String baseDomain = "https://" + prefs.getString("obmevex_site_url", "portal.example")
                + prefs.getString("obmevex_plugin_path", "/wp-content/plugins/site-plugin/").replaceAll("/$", "");
        SynchronousApi api = createApi(context, baseDomain, false);
        PostSingleResponse resp;
        try {
            resp = api.getSinglePost(postId);
        } catch (RetrofitError e) {
            e.printStackTrace();
            return null;
        }
        if (resp != null && resp.success && resp.value != null) {
            List<PostObj> postList = new ArrayList<>();
            postList.add(resp.value);
            PostsParser postParser = new PostsParser();
            // toggleSavedState is forwarded unchanged to the parser.
            postParser.parsePostsToDB(context, postList, "0", toggleSavedState, false);

            return resp.value;
        }

        return null;
    }


    /**
     * Synchronous call to retrieve user token from server.
     * 
     * @param code token request code string
     */
    public final boolean getDisqusToken(final Context context, String code) {
        // The OAuth endpoint comes from the disqus_oauth_url preference, falling back to the
        // public Disqus OAuth 2.0 address.
        SynchronousApi api = createApi(context, PreferenceManager.getDefaultSharedPreferences(context).getString("disqus_oauth_url", "https://disqus.com/api/oauth/2.0"), false);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both Disqus app keys are null when not set and are sent as they are.
        String secretKey = prefs.getString("disqus_app_api_secret", null);
        String publicKey = prefs.getString("disqus_app_api_key", null);
        String callbackUrl = "https://" + prefs.getString("obmevex_site_url", "portal.example")
                  + prefs.getString("obmevex_plugin_path", "/wp-content/plugins/site-plugin/").replaceAll("/$", "") + "/oauth_redirect";
        DisqusTokenObj resp;
        try {
            // Exchanges the authorization code with grant type "authorization_code", sending the
            // public key, secret, redirect address and code.
            resp = api.getDisqusToken("authorization_code", publicKey, secretKey,
                    callbackUrl, code);
        } catch (RetrofitError e) {
            e.printStackTrace();
            return false;
        }

        // Success depends only on a non-null access token; the other fields are written without
        // checks.
        if (resp.accessToken != null) {
            if (MyApp.isDebug()) {
                LogUtils.LOGD(logTag, " - token success");
            }

            // Token data goes to a private preferences file separate from the default one.
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "com.obmevex.wiiudaily_disqus_preferences",
                    Context.MODE_PRIVATE).edit();

            // Expiry is the current time plus expiresIn seconds, kept as epoch milliseconds; for
            // example, expiresIn 3600 at 12:00 gives a timestamp for 13:00 the same day.
            Calendar now = Calendar.getInstance();
            now.add(Calendar.SECOND, resp.expiresIn);
            Date expiryDate = now.getTime();
            long expiryTimestamp = expiryDate.getTime();

            editor.putString("disqus_username", resp.username);
            editor.putString("disqus_user_id", resp.userId);
            editor.putString("disqus_access_token", resp.accessToken);
            editor.putString("disqus_token_type", resp.tokenType);
            editor.putString("disqus_refresh_token", resp.refreshToken);
            // Both the raw lifetime in seconds and the absolute expiry timestamp are kept.
            editor.putLong("disqus_expire_time", resp.expiresIn);
            editor.putLong("disqus_expire_date", expiryTimestamp);
            // Clearing disqus_ask_expire_date drops any earlier value for that key now that a new
            // token is stored.
            editor.remove("disqus_ask_expire_date");
            // commit writes synchronously, so the values are on disk before this method returns
            // true.
            editor.commit();
        } else {
            if (MyApp.isDebug()) {
                LogUtils.LOGD(logTag, " - token failure ( null token )");
            }
            return false;
        }

        return true;
    }

    /**
     * Synchronous call to send a vote on a Disqus comment and store the updated counts.
     */
    public final boolean sendCommentVote(final Context context, String commentId, String vote,
                                    String apiPublicKey, String accessToken) {
        try {
            // The posts endpoint comes from the disqus_posts_url preference, with the public
            // Disqus posts URL as fallback; a RetrofitError from the request is caught below and
            // yields false.
            SynchronousApi api = createApi(context, PreferenceManager.getDefaultSharedPreferences(context).getString("disqus_posts_url", "https://disqus.com/api/3.0/posts"), false);

            DisqusVoteResponse resp = api.sendCommentVote(commentId,
                    vote, accessToken, apiPublicKey);

            // A code of 0 counts as success; a non-zero code only logs in debug builds and returns
            // false.
            if (resp != null && resp.code.intValue() == 0) {
                if (resp.response.post != null) {
                    if (MyApp.isDebug()) {
                        LogUtils.LOGD(logTag, " - vote success");
                    }

                    // The updated like and dislike counts from the answer are written to the local
                    // comment rows whose post_id column matches the comment's id.
                    ContentValues newInfo = new ContentValues();
                    final CommentObj post = resp.response.post;
                    newInfo.put("post_id", post.id);
                    newInfo.put("likes", post.likes);
                    newInfo.put("dislikes", post.dislikes);

                    // userScore is set to the vote value only when delta is non-zero; with delta 0
                    // the stored userScore stays as it was.
                    if (resp.response.delta != 0) {
                        newInfo.put("userScore", resp.response.vote);
                    }


                    context.getContentResolver().update(
                            ObmevexContract.Comment.CONTENT_URI, newInfo,
                            "post_id = ?", new String[] { String.valueOf(post.id) });

                    // True only when the code is 0 and the answer holds the comment; code 0 with a
                    // null post falls through to false.
                    return true;
                }
            } else if (resp != null && MyApp.isDebug()) {
                LogUtils.LOGD(logTag, " - vote failure (error code: " + resp.code + ")");
            }
        } catch (RetrofitError e) {
            if (MyApp.isDebug()) {
                LogUtils.LOGD(logTag, " - vote failure (RetrofitError)");
            }
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Synchronous call to post a new Disqus comment and store it in the database.
     */
    public final CommentObj sendNewDisqusComment(final Context context, String postId, String message,
                                      String parent, String threadId,
                                      String apiPublicKey, String accessToken) {
        try {
            // Same posts endpoint preference as sendCommentVote.
            SynchronousApi api = createApi(context, PreferenceManager.getDefaultSharedPreferences(context).getString("disqus_posts_url", "https://disqus.com/api/3.0/posts"), false);
            DisqusNewCommentResponse resp = api.sendNewDisqusComment(threadId, message, parent,
                    accessToken, apiPublicKey);

            // On code 0 the new comment is stored and returned; otherwise null is returned after
            // an optional debug log.
            if (resp != null && resp.code.intValue() == 0) {
                if (MyApp.isDebug()) {
                    LogUtils.LOGD(logTag, " - new comment success");
                }

                List<CommentObj> postList = new ArrayList<>();
                postList.add(resp.response);
                DisqusCommentParser postParser = new DisqusCommentParser();
                // The comment is filed under the local postId passed in, not threadId, and the
                // last argument is null.
                postParser.parseCommentsToDB(context, postId, postList, null);

                return resp.response;
            } else if (resp != null && MyApp.isDebug()) {
                LogUtils.LOGD(logTag, " - new comment failure (error code: " + resp.code + ")");
            }
        } catch (RetrofitError e) {
            if (MyApp.isDebug()) {
                LogUtils.LOGD(logTag, " - new comment failure (RetrofitError)");
            }
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Method to get a WordPress user
     */
    public final boolean getWordPressUser(final Context context, String username) {
        // Installs a JVM-wide default CookieHandler backed by PersistentCookieStore that accepts
        // cookies only from the server that set them; this replaces any handler set earlier.
        CookieManager manager = new CookieManager(
                new PersistentCookieStore(context.getApplicationContext()), CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(manager);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String baseDomain = "https://" + prefs.getString("obmevex_site_url", "portal.example")
                + prefs.getString("obmevex_plugin_path", "/wp-content/plugins/site-plugin/").replaceAll("/$", "");
        // Builds its own adapter instead of using createApi so that an AuthHeaderInterceptor made
        // from this instance and the username is added to requests; no refresh is started.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(baseDomain)
                .setErrorHandler(new ApiErrorHandler(context))
                .setClient(new OkClient())
                .setConverter(new GsonConverter(new Gson()))
                .setRequestInterceptor(new AuthHeaderInterceptor(this, username))
                .build();
        SynchronousApi synchronousApi
                = restAdapter.create(SynchronousApi.class);
        WordPressLoginResponse resp;
        try {
            resp = synchronousApi.getWordPressUser();
        } catch (RetrofitError e) {
            e.printStackTrace();
            return false;
        }
        // On success the user id and display name are written, with a logged-in flag, to the
        // private WordPress preferences file and committed synchronously.
        if (resp.success) {
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "com.obmevex.wiiudaily_wordpress_preferences", Context.MODE_PRIVATE).edit();
            WordPressUserObj user = resp.value;
            editor.putString("wp_user_id", user.userId);
            editor.putString("wp_name", user.displayName);
            editor.putBoolean("wp_logged_in", true);
            editor.commit();
            return true;
        }
        return false;
    }

    /**
     * Posts a WordPress comment as the stored user after installing the same cookie handler as
     * getWordPressUser, then stores it through CommentParser in the background; returns the new
     * comment, or null on RetrofitError or an unsuccessful answer.
     */
    public final CommentObj sendNewWordPressComment(final Context context, String postId, String message, String parentId) {
        CookieManager manager = new CookieManager(
                new PersistentCookieStore(context.getApplicationContext()), CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(manager);
        SharedPreferences prefs = context.getSharedPreferences("com.obmevex.wiiudaily_wordpress_preferences", Context.MODE_PRIVATE);
        // Name and email are read from the WordPress preferences and are null when absent.
        String wpName = prefs.getString("wp_name", null);
        String wpEmail = prefs.getString("wp_email", null);
        CommentObj newComment = null;

        SharedPreferences siteprefs = PreferenceManager.getDefaultSharedPreferences(
                context);
        String baseDomain = "https://" + siteprefs.getString("obmevex_site_url", "portal.example")
                + siteprefs.getString("obmevex_plugin_path", "/wp-content/plugins/site-plugin/").replaceAll("/$", "");
        SynchronousApi api = createApi(context, baseDomain, false);
        WordPressNewCommentResponse resp;
        try {
            resp = api.sendCommentWordPressComment(postId, message, parentId, wpName, wpEmail);
        } catch (RetrofitError e) {
            e.printStackTrace();
            return null;
        }
        if (resp.success) {
            newComment = resp.value;
            List<CommentObj> commentList = new ArrayList<>();
            commentList.add(newComment);
            // A new CommentParser is needed for each call because it is an AsyncTask, which can
            // execute only once.
            CommentParser commentParser = new CommentParser();
            commentParser.parseCommentsToDB(context, postId, commentList);
        }

        return newComment;
    }



    /**
     * Builds a new RestAdapter, OkClient and Gson converter on every call, with ApiErrorHandler on
     * the given context; beginRefresh is called only when the flag is true and the context is a
     * HomeActivity.
     */
    private static SynchronousApi createApi(Context context, String domain, boolean beginRefresh) {
        if (beginRefresh && context instanceof HomeActivity) {
            ((HomeActivity) context).beginRefresh();
        }
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(domain)
                .setErrorHandler(new ApiErrorHandler(context))
                .setClient(new OkClient())
                .setConverter(new GsonConverter(new Gson()))
                .build();

        return restAdapter.create(SynchronousApi.class);
    }

    /**
     * Shows a toast on the stored context unless it is null or its inOnSavedState flag is set:
     * network failures get the localized network message, and other errors get their own message,
     * logged first in debug builds. A HomeActivity context then has its refresh completed with
     * false, and null is returned.
     */
    @Override
    public final Throwable handleError(RetrofitError error) {
        BaseActivity activity;
        if (context != null && !(activity = (BaseActivity) context).inOnSavedState) {
            if (error.isNetworkError()) {
                activity.showToastError(context.getResources()
                        .getString(R.string.error_dialog_network_error));
            } else {
                if (MyApp.isDebug()) {
                    LogUtils.LOGD(logTag, " - handleError (" + error.getMessage() + ")");
                }
                activity.showToastError(error.getMessage());
            }
        }
        if (context != null && context instanceof HomeActivity) {
            ((HomeActivity) context).completeRefresh(false);
        }
        return null;
    }
}

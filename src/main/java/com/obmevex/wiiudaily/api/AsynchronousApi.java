/*
 * Retrofit interface for the app's HTTP calls: each method returns void and delivers its parsed
 * result to the trailing Callback. Form-encoded POSTs go to an auth script and to api.php, where
 * the method query parameter picks the action. The comment calls are GETs driven by a query map
 * that the caller builds. No base URL is fixed here: ClientAsynchronous builds a separate adapter
 * per request, pointed at the auth, site plugin or Disqus endpoint.
 */
package com.obmevex.wiiudaily.api;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface AsynchronousApi {
    // For posts
    @FormUrlEncoded
    @POST("/auth.php")
    void verifyClient(@Field("key") String authKey,
                      @Field("auth") String authHash,
                      Callback<AuthResponse> value);


    @FormUrlEncoded
    @POST("/api.php?method=get_api_settings")
    void getSettings(@Field("auth")String authHash,
                     Callback<SettingsResponse> value);


    /**
     * limit travels as a string form field; ClientAsynchronous passes "100".
     */
    @FormUrlEncoded
    @POST("/api.php?method=get_group_items")
    void getGroups(@Field("limit")String limit,
                   Callback<GroupResponse> value);


    /**
     * offset and gid are both strings, taken from the first two elements of the settings array in
     * ClientAsynchronous.getPosts.
     */
    @FormUrlEncoded
    @POST("/api.php?method=get_posts")
    void getPosts(@Field("offset") String offset,
                  @Field("gid") String gid,
                  Callback<PostResponse> value);

    @FormUrlEncoded
    @POST("/api.php?method=search")
    void getSearchResults(@Field("search_term")String searchQuery,
                          Callback<PostResponse> value);

    /**
     * post_id is taken from the first element of the array given to
     * ClientAsynchronous.getSinglePost.
     */
    @FormUrlEncoded
    @POST("/api.php?method=get_post")
    void getSinglePost(@Field("post_id")String postId,
                       Callback<PostSingleResponse> value);


    // For comments
    @FormUrlEncoded
    @POST("/access_token/")
    void getDisqusTokenRefresh(@Field("grant_type") String grantType,
                               @Field("client_secret") String clientSecret,
                               @Field("client_id") String clientId,
                               @Field("refresh_token") String refreshToken,
                               Callback<DisqusTokenObj> value);

    /**
     * The path is relative to the Disqus API base URL. options supplies every query parameter,
     * including any access_token.
     */
    @GET("/threads/listPosts.json")
    void getDisqusComments(@QueryMap Map<String, String> options,
                           Callback<DisqusCommentResponse> value);

    /**
     * A GET to the same api.php with the method already in the path; the map entries are appended
     * as further query parameters.
     */
    @GET("/api.php?method=get_comments")
    void getWordPressComments(@QueryMap Map<String, String> options,
                              Callback<WordPressCommentResponse> value);

}

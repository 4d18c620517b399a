/*
 * Retrofit declarations for blocking calls: each method runs on the calling thread and returns the
 * parsed body, so callers must not be on Android's main thread. Site calls post form fields to
 * api.php, with the server method chosen in the query string. The Vimeo call reads a video's JSON
 * by id, and the Disqus calls post to the token, vote and create endpoints. Which host each
 * relative path reaches depends on the RestAdapter a caller builds around this interface.
 */
package com.obmevex.wiiudaily.api;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface SynchronousApi {
    // For posts
    @FormUrlEncoded
    @POST("/api.php?method=get_posts")
    PostResponse getPosts(@Field("offset") String offset,
                          @Field("gid") String gid);

    /**
     * Sends a short URL in the url field to look up a post's id; get_post below takes a post_id.
     */
    @FormUrlEncoded
    @POST("/api.php?method=get_post_id")
    PostIdResponse getSinglePostId(@Field("url") String shortUrl);

    @FormUrlEncoded
    @POST("/api.php?method=get_post")
    PostSingleResponse getSinglePost(@Field("post_id") String postId);

    /**
     * {id} is replaced by videoId, so "123" requests "/123.json". The reply is a JSON array, so it
     * is read as a list.
     */
    @GET("/{id}.json")
    List<VimeoObject> getVimeoImage(@Path("id") String videoId);

    // For comments
    @FormUrlEncoded
    @POST("/access_token/")
    DisqusTokenObj getDisqusToken(@Field("grant_type") String grantType,
                                  @Field("client_id") String clientId,
                                  @Field("client_secret") String clientSecret,
                                  @Field("redirect_uri") String redirectUri,
                                  @Field("code") String code);

    /**
     * Disqus field names; each call carries both the user's access token and the application's
     * api_key.
     */
    @FormUrlEncoded
    @POST("/vote.json")
    DisqusVoteResponse sendCommentVote(@Field("post") String commentId,
                                       @Field("vote") String vote,
                                       @Field("access_token") String accessToken,
                                       @Field("api_key") String apiKey);

    @FormUrlEncoded
    @POST("/create.json")
    DisqusNewCommentResponse sendNewDisqusComment(@Field("thread") String threadId,
                                                  @Field("message") String message,
                                                  @Field("parent") String parent,
                                                  @Field("access_token") String accessToken,
                                                  @Field("api_key") String apiKey);

    /**
     * Sends no parameters; the reply's value holds a user id and display name.
     */
    @GET("/api.php?method=get_user")
    WordPressLoginResponse getWordPressUser();

    /**
     * author and email carry a guest's name and e-mail; parent is the id of the comment being
     * answered.
     */
    @FormUrlEncoded
    @POST("/api.php?method=new_comment")
    WordPressNewCommentResponse sendCommentWordPressComment(@Field("post_id") String postId,
                                                            @Field("comment") String message,
                                                            @Field("parent") String parentId,
                                                            @Field("author") String authorName,
                                                            @Field("email") String authorEmail);
}

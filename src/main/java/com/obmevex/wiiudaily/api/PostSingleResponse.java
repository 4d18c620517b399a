/*
 * Gson shape of the get_post reply, whose value is one post.
 */
package com.obmevex.wiiudaily.api;

public class PostSingleResponse {
    public String method;
    public boolean success;
    public PostObj value;
}

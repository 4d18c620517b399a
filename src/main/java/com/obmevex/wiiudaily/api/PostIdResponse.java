/*
 * getSinglePostFromUrl uses value as the post id when success is true.
 */
package com.obmevex.wiiudaily.api;

public class PostIdResponse {

    public String method;
    public boolean success;
    public String value;
}

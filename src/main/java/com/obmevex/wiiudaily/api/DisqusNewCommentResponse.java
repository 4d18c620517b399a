/*
 * Disqus new-comment answer; sendNewDisqusComment stores response only when code is 0.
 */
package com.obmevex.wiiudaily.api;

public class DisqusNewCommentResponse {

    public Number code;
    public CommentObj response;
}

/*
 * Gson shape of the new_comment reply; value holds the comment.
 */
package com.obmevex.wiiudaily.api;

public class WordPressNewCommentResponse {
    public String method;
    public boolean success;
    public CommentObj value;
}

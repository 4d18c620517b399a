/*
 * Gson shape of a comments reply; value wraps the list of comments.
 */
package com.obmevex.wiiudaily.api;

import java.util.List;

public class WordPressCommentResponse {
    public String method;
    public boolean success;
    public Value value;

    public static class Value {
        public List<CommentObj> comments;
    }
}

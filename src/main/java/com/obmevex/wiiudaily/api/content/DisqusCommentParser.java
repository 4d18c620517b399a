/*
 * Extends the shared comment storage with a second pass. The base class's background work stores
 * the comments first. Each comment's likes, dislikes and own vote are then written onto the row
 * whose comment_id matches. The four-argument parseCommentsToDB must be the entry point, because
 * it sets the list that doInBackground walks.
 */
package com.obmevex.wiiudaily.api.content;

import android.content.ContentValues;
import android.content.Context;

import com.obmevex.wiiudaily.api.CommentObj;
import com.obmevex.wiiudaily.api.CommentParser;
import com.obmevex.wiiudaily.api.disquscomment.Cursor;
import com.obmevex.wiiudaily.provider.ObmevexContract;

import java.util.List;

/**
 * Stores a post's Disqus comments like WordPress ones, with their votes: likes, dislikes and the
 * user's own vote.
 */
public class DisqusCommentParser extends CommentParser {

    /**
     * Set by parseCommentsToDB before the base task starts, then read in doInBackground.
     */
    private List<CommentObj> disqusComments;
    private Context appContext;

    public void parseCommentsToDB(Context context, String postId, List<CommentObj> comments, Cursor cursor) {
        disqusComments = comments;
        // The background pass uses the application context rather than the caller's context.
        appContext = context.getApplicationContext();
        parseCommentsToDB(context, postId, comments);
    }

    @Override
    protected Integer doInBackground(Integer... args) {
        // The base class stores the rows first so the vote updates below can find them; an update
        // that matches no row changes nothing.
        Integer stored = super.doInBackground(args);
        for (CommentObj comment : disqusComments) {
            ContentValues votes = new ContentValues();
            votes.put("likes", comment.likes);
            votes.put("dislikes", comment.dislikes);
            votes.put("userScore", comment.userScore);
            appContext.getContentResolver().update(ObmevexContract.Comment.CONTENT_URI, votes,
                    "comment_id = ?", new String[] { comment.getId() });
        }
        return stored;
    }
}

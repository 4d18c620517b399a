/*
 * Writes a batch of comments for one post into the comment table on a background thread.
 * parseCommentsToDB stores its inputs in fields and starts the task. doInBackground maps each
 * comment's accessor values to a row and bulk-inserts the rows. onPostExecute then notifies
 * observers of the comment URI on the main thread.
 */
package com.obmevex.wiiudaily.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.obmevex.wiiudaily.provider.ObmevexContract;

import java.util.List;

/**
 * Parser class for parsing a list of comments to the database asynchronously.
 */
public class CommentParser extends AsyncTask<Integer, Void, Integer> {

    List<CommentObj> comments;
    SharedPreferences prefs;
    Context context;
    String postId;

    /**
     * Starts execution, so an instance serves one batch only; a second call on the same instance
     * fails because an AsyncTask runs once.
     */
    public void parseCommentsToDB(Context context, String post, List<CommentObj> cmnts) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        comments = cmnts;
        this.context = context;
        postId = post;
        this.execute();
    }

    @Override
    protected Integer doInBackground(Integer... args) {
        // One row per comment, in list order; every row carries the same postId.
        ContentValues[] values = new ContentValues[comments.size()];

        int index = 0;
        for (CommentObj cmnt : comments) {
            ContentValues vals = new ContentValues();

            vals.put("post_id", postId);
            vals.put("comment_id", cmnt.getId());
            vals.put("parent_id", cmnt.getParent());
            vals.put("author_id", cmnt.getAuthorId());
            vals.put("author_avatar", cmnt.getAuthorAvatar());
            vals.put("author_name", cmnt.getAuthorName());
            vals.put("author_username", cmnt.getAuthorUsername());
            vals.put("message", cmnt.getMessage());
            vals.put("created_at", cmnt.getCreatedAt());

            values[index] = new ContentValues();
            values[index].putAll(vals);
            index++;

        }

        // The insert count becomes the task result; onPostExecute does not use it.
        return context.getContentResolver().bulkInsert(
                ObmevexContract.Comment.CONTENT_URI, values);
    }

    @Override
    protected void onPostExecute(Integer result) {
        context.getContentResolver().notifyChange(ObmevexContract.Comment.CONTENT_URI, null);
    }

}

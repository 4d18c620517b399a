/*
 * Reads stored articles and comments through the content provider's article and comment tables,
 * and changes single article columns from background tasks. Each read method either uses a cursor
 * the caller passes in, which it leaves open, or runs its own query, which it closes before
 * returning. Every write goes through updateArticles, which sets one column to an integer value on
 * the rows a selection picks, and each AsyncTask returns that row count from doInBackground.
 * Comments are read as a flat list and then linked into reply trees by their parent ids.
 */
package com.obmevex.wiiudaily.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.obmevex.wiiudaily.api.CommentObj;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.provider.ObmevexContract;

/**
 * Reads and changes stored articles for the screens.
 */
public final class DataUtils {

    private DataUtils() { }

    /**
     * The stored article with this post id, read from the given cursor's current row, or looked up
     * when the cursor is null; null when it is not stored.
     */
    public static PostObj getArticleFromDatabase(Context context, int postId, Cursor cursor) {
        // With a caller's cursor, the fields come from whatever row it is on, so it must already
        // sit on an article row; with null, a query by article_id runs and its first row is used.
        Cursor query = cursor;
        if (query == null) {
            query = context.getContentResolver().query(ObmevexContract.Article.CONTENT_URI, null,
                    "article_id = ?", new String[] { String.valueOf(postId) }, null);
            // A null cursor or one with no rows means the article is not stored; an open cursor is
            // closed before null is returned.
            if (query == null || !query.moveToFirst()) {
                if (query != null) {
                    query.close();
                }
                return null;
            }
        }
        try {
            PostObj post = new PostObj();
            post.id = query.getString(query.getColumnIndex("article_id"));
            post.postTitle = query.getString(query.getColumnIndex("article_post_title"));
            post.urlName = query.getString(query.getColumnIndex("article_post_name"));
            // Both dates are copied as the stored strings, the GMT text and its unix form alike,
            // with no parsing.
            post.publishedDate = query.getString(query.getColumnIndex("article_post_date_gmt"));
            post.publishedDateUnix = query.getString(query.getColumnIndex("article_post_date_gmt_unix"));
            post.modifiedDate = query.getString(query.getColumnIndex("article_post_modified_gmt"));
            post.excerpt = query.getString(query.getColumnIndex("article_post_excerpt"));
            post.thumbnail = query.getString(query.getColumnIndex("article_post_thumb"));
            post.thumbnail_large = query.getString(query.getColumnIndex("article_thumbnail_large"));
            post.author_id = query.getString(query.getColumnIndex("article_author_id"));
            post.displayName = query.getString(query.getColumnIndex("article_author_name"));
            post.author_avatar = query.getString(query.getColumnIndex("article_author_avatar"));
            post.contentBody = query.getString(query.getColumnIndex("article_post_content"));
            post.permalink = query.getString(query.getColumnIndex("article_permalink"));
            post.guid = query.getString(query.getColumnIndex("article_guid"));
            post.disqus_id = query.getString(query.getColumnIndex("article_disqus_id"));
            post.comment_status = query.getString(query.getColumnIndex("article_comment_status"));
            // The comment count and the read, favourite and featured flags are read as integers,
            // not booleans.
            post.commentCount = query.getInt(query.getColumnIndex("article_comment_count"));
            post.isRead = query.getInt(query.getColumnIndex("article_is_read"));
            post.isFavorite = query.getInt(query.getColumnIndex("article_is_favorite"));
            post.isFeatured = query.getInt(query.getColumnIndex("article_is_featured"));
            return post;
        } finally {
            // Only a cursor opened here is closed, even when reading a column throws; a cursor
            // passed in stays open for its owner.
            if (cursor == null) {
                query.close();
            }
        }
    }

    /** Sets one column of the articles the selection picks; returns how many changed. */
    static int updateArticles(Context context, String column, int value, String selection, String... args) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // The args fill the selection's "?" marks in order, so "article_id = ?" with "42" changes
        // only article 42; the count returned is what the provider's update reports.
        return context.getContentResolver().update(ObmevexContract.Article.CONTENT_URI, values, selection, args);
    }

    /** Marks every stored article read. */
    public static class MarkAllReadTask extends AsyncTask<String, Void, Integer> {
        private final Context context;

        public MarkAllReadTask(Context context) {
            // The application context is kept, so the running task does not hold on to the
            // caller's screen.
            this.context = context.getApplicationContext();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Only rows still at 0 are selected, so the count covers articles that were unread;
            // the task's params are not read.
            return updateArticles(context, "article_is_read", 1, "article_is_read = ?", "0");
        }
    }

    /**
     * Clears the new-article flags once the app is open: with all, every new article; without,
     * only those already notified.
     */
    public static class UpdateNewFlag extends AsyncTask<Void, Void, Integer> {
        private final Context context;
        private final boolean all;

        public UpdateNewFlag(Context context, boolean all) {
            this.context = context;
            this.all = all;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // With all, any nonzero value is reset to 0; without, only rows whose value is 2 are
            // reset, and rows at other nonzero values keep them.
            return updateArticles(context, "article_is_new", 0,
                    all ? "article_is_new != ?" : "article_is_new = ?", all ? "0" : "2");
        }
    }

    /**
     * The stored comments of a post as threads: top-level comments in order, each with its
     * replies in children. With a cursor, its rows are read instead of a new query.
     */
    public static List<CommentObj> getCommentsFromDatabase(Context context, String postId, Cursor cursor) {
        // A passed cursor is read from its next row on, so it must sit before its first row to
        // yield every comment; an own query sorts by created_at, oldest first.
        Cursor query = cursor != null ? cursor : context.getContentResolver().query(ObmevexContract.Comment.CONTENT_URI,
                null, "post_id = ?", new String[] { postId }, "created_at ASC");
        List<CommentObj> top = new ArrayList<CommentObj>();
        // A failed query gives an empty list, not null.
        if (query == null) {
            return top;
        }
        Map<String, CommentObj> byId = new HashMap<String, CommentObj>();
        // Every comment of a post is in the post's Disqus thread.
        String thread = null;
        // The post's article_disqus_id is looked up once and copied onto every comment; it stays
        // null when the article row is missing.
        Cursor article = context.getContentResolver().query(ObmevexContract.Article.CONTENT_URI,
                new String[] { "article_disqus_id" }, "article_id = ?", new String[] { postId }, null);
        if (article != null) {
            thread = article.moveToFirst() ? article.getString(0) : null;
            article.close();
        }
        List<CommentObj> all = new ArrayList<CommentObj>();
        try {
            while (query.moveToNext()) {
                CommentObj comment = new CommentObj();
                String parent = query.getString(query.getColumnIndex("parent_id"));
                comment.setId(query.getString(query.getColumnIndex("comment_id")));
                // A null parent_id becomes 0, the value the linking pass treats as top level.
                comment.setParent(parent == null ? 0 : Long.parseLong(parent));
                comment.setAuthorId(query.getString(query.getColumnIndex("author_id")));
                comment.setAuthorAvatar(query.getString(query.getColumnIndex("author_avatar")));
                comment.setAuthorName(query.getString(query.getColumnIndex("author_name")));
                comment.setAuthorUsername(query.getString(query.getColumnIndex("author_username")));
                comment.setMessage(query.getString(query.getColumnIndex("message")));
                comment.setCreatedAt(query.getString(query.getColumnIndex("created_at")));
                comment.likes = query.getInt(query.getColumnIndex("likes"));
                comment.dislikes = query.getInt(query.getColumnIndex("dislikes"));
                comment.userScore = query.getInt(query.getColumnIndex("userScore"));
                comment.postId = postId;
                comment.thread = thread;
                // byId lets the second pass find a parent by its id, wherever it sits among the
                // rows.
                byId.put(comment.getId(), comment);
                all.add(comment);
            }
        } finally {
            if (cursor == null) {
                query.close();
            }
        }
        // Linking waits until all rows are read, so a reply can attach to a parent that comes
        // later. Replies nest to any depth: with A (parent 0), B (parent A) and C (parent B), top
        // is [A], A.children is [B] and B.children is [C]. A reply whose parent is not among this
        // post's stored comments becomes top level.
        for (CommentObj comment : all) {
            CommentObj parent = comment.getParent() == 0 ? null : byId.get(String.valueOf(comment.getParent()));
            if (parent == null) {
                top.add(comment);
            } else {
                parent.children.add(comment);
            }
        }
        return top;
    }

    /**
     * What the comments screen needs to know of a post: its id, comment status, comment count,
     * and "1" when its comments come from Disqus (else "0"); null when it is not stored.
     */
    public static String[] getCommentCursor(Context context, String postId) {
        Cursor cursor = context.getContentResolver().query(ObmevexContract.Article.CONTENT_URI,
                new String[] { "article_comment_status", "article_comment_count", "article_disqus_id" },
                "article_id = ?", new String[] { postId }, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The flag is "1" only when the disqus_enabled preference is the integer 1 and the
            // article has a non-empty Disqus id; a stored id with the preference at 0 still gives
            // "0".
            boolean disqus = PreferenceManager.getDefaultSharedPreferences(context).getInt("disqus_enabled", 0) == 1
                    && !cursor.isNull(2) && !cursor.getString(2).isEmpty();
            // Status and count are returned as the stored strings, in the order id, status, count,
            // flag.
            return new String[] { postId, cursor.getString(0), cursor.getString(1), disqus ? "1" : "0" };
        } finally {
            cursor.close();
        }
    }

    /** Marks the articles with the given ids read. */
    public static class MarkArticleReadTask extends AsyncTask<String, Void, Integer> {
        private final Context context;

        public MarkArticleReadTask(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        protected Integer doInBackground(String... ids) {
            int count = 0;
            // Each id gets its own update and the counts are summed; with no ids the result is 0.
            for (String id : ids) {
                count += updateArticles(context, "article_is_read", 1, "article_id = ?", id);
            }
            return count;
        }
    }

    /** Stores the post's favourite flag. */
    public static class FavAsyncTask extends AsyncTask<Void, Void, Integer> {
        private final Context context;
        private final PostObj post;

        public FavAsyncTask(Context context, PostObj post) {
            this.context = context.getApplicationContext();
            this.post = post;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The flag is read from the post when the task runs in the background, not when the
            // task is created.
            return updateArticles(context, "article_is_favorite", post.isFavorite, "article_id = ?", post.id);
        }
    }

    /** Stores what the screens change on a post: its comment count. */
    public static class UpdatePostObject extends AsyncTask<Void, Void, Integer> {
        private final Context context;
        private final PostObj post;

        public UpdatePostObject(Context context, PostObj post) {
            this.context = context.getApplicationContext();
            this.post = post;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Only the comment count column is written; no other field of the post is stored by
            // this task.
            return updateArticles(context, "article_comment_count", post.commentCount, "article_id = ?", post.id);
        }
    }
}

/*
 * For each post it checks whether the article row already exists. It then inserts the row, updates
 * all of its content, or only sets its list-membership flags, and afterwards adds meta rows that
 * link the article to its terms. A search run first clears earlier SearchResult meta rows and
 * never writes list flags. articleValues maps post fields to article columns, and metaValues
 * builds one meta row; both are package-visible for other parsers.
 */
package com.obmevex.wiiudaily.api.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obmevex.wiiudaily.api.GroupObj;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.provider.ObmevexContract;
import com.google.gson.Gson;

import java.util.List;

/**
 * Stores a page of posts from the site API. Group "0" is the list of all articles, "-2" the search
 * results (kept under term 0 as 'SearchResult', apart from the home list), any other id a group's
 * list. With refresh, posts already stored get the new content; read and favourite flags stay.
 */
public class PostsParser {

    /**
     * The group id that marks a search result page.
     */
    public static final String SEARCH_GROUP = "-2";

    /** Returns how many of the posts were not stored before. */
    public int parsePostsToDB(Context context, List<PostObj> posts, String groupId,
            boolean refresh, boolean markNew) {
        ContentResolver resolver = context.getContentResolver();
        boolean search = SEARCH_GROUP.equals(groupId);
        if (search) {
            // Old results are cleared before the new ones are inserted, so rows from an earlier
            // search disappear; this happens even when posts is empty.
            resolver.delete(ObmevexContract.ArticleMeta.CONTENT_URI, "meta_name = ?", new String[] { "SearchResult" });
        }
        int added = 0;
        for (PostObj post : posts) {
            // The same one-element array serves as selection arguments for the query and both
            // updates.
            String[] id = { post.id };
            Cursor cursor = resolver.query(ObmevexContract.Article.CONTENT_URI,
                    new String[] { "article_id" }, "article_id = ?", id, null);
            // A null cursor counts as not stored, so the post is inserted.
            boolean stored = cursor != null && cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
            ContentValues values = articleValues(post);
            // Flags are set only outside search. Group "0" sets both flags; a group such as "5"
            // sets only article_in_main_list.
            if (!search) {
                values.put("article_in_main_list", 1);
                if ("0".equals(groupId)) {
                    values.put("article_in_all_list", 1);
                }
            }
            // Only new rows get article_is_new, from markNew, and only they are counted.
            if (!stored) {
                values.put("article_is_new", markNew ? 1 : 0);
                resolver.insert(ObmevexContract.Article.CONTENT_URI, values);
                added++;
            } else if (refresh) {
                resolver.update(ObmevexContract.Article.CONTENT_URI, values, "article_id = ?", id);
            } else if (!search) {
                ContentValues lists = new ContentValues();
                lists.put("article_in_main_list", 1);
                if (values.containsKey("article_in_all_list")) {
                    lists.put("article_in_all_list", 1);
                }
                resolver.update(ObmevexContract.Article.CONTENT_URI, lists, "article_id = ?", id);
            }
            if (search) {
                // Search results are linked under term 0 with the name SearchResult, which is what
                // the delete at the top removes.
                resolver.insert(ObmevexContract.ArticleMeta.CONTENT_URI, metaValues(post.id, 0, "SearchResult"));
            } else {
                // Each term gets a meta row, then a term-0 row with an empty name. These inserts
                // repeat on every call, and duplicates are handled by the provider.
                if (post.terms != null) {
                    for (GroupObj term : post.terms) {
                        resolver.insert(ObmevexContract.ArticleMeta.CONTENT_URI,
                                metaValues(post.id, term.groupId, term.groupName));
                    }
                }
                resolver.insert(ObmevexContract.ArticleMeta.CONTENT_URI, metaValues(post.id, 0, ""));
            }
        }
        // Example: three posts, one already stored, gives 2.
        return added;
    }

    static ContentValues articleValues(PostObj post) {
        ContentValues values = new ContentValues();
        values.put("article_id", post.id);
        values.put("article_post_title", post.postTitle);
        values.put("article_post_name", post.urlName);
        values.put("article_post_date_gmt", post.publishedDate);
        values.put("article_post_date_gmt_unix", post.publishedDateUnix);
        values.put("article_post_modified_gmt", post.modifiedDate);
        values.put("article_post_excerpt", post.excerpt);
        values.put("article_post_thumb", post.thumbnail);
        values.put("article_thumbnail_large", post.thumbnail_large);
        values.put("article_author_id", post.author_id);
        values.put("article_author_name", post.displayName);
        values.put("article_author_avatar", post.author_avatar);
        values.put("article_post_content", post.contentBody);
        values.put("article_permalink", post.permalink);
        values.put("article_guid", post.guid);
        values.put("article_disqus_id", post.disqus_id);
        values.put("article_comment_status", post.comment_status);
        values.put("article_comment_count", post.commentCount);
        values.put("article_is_featured", post.isFeatured);
        // The gallery is stored as JSON only when present; when it is absent on an update, the
        // stored column keeps its old value.
        if (post.image_gallery != null) {
            values.put("article_gallery", new Gson().toJson(post.image_gallery));
        }
        return values;
    }

    static ContentValues metaValues(String articleId, int termId, String name) {
        ContentValues values = new ContentValues();
        values.put("meta_article_id", articleId);
        values.put("meta_term_id", termId);
        values.put("meta_name", name);
        return values;
    }
}

package com.obmevex.wiiudaily.api.content;

import android.content.Context;
import android.database.Cursor;

import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.provider.ObmevexContract;

import java.util.List;

/**
 * Stores the background check's page of posts in the list of all articles, flagging the ones
 * not stored before as new; tells whether there were any.
 */
public class PostsParserForService extends PostsParser {

    public boolean parsePostsToDB(Context context, List<PostObj> posts) {
        boolean anyNew = false;
        for (PostObj post : posts) {
            Cursor cursor = context.getContentResolver().query(ObmevexContract.Article.CONTENT_URI,
                    new String[] { "article_id" }, "article_id = ?", new String[] { post.id }, null);
            if (cursor != null) {
                anyNew |= cursor.getCount() == 0;
                cursor.close();
            }
        }
        parsePostsToDB(context, posts, "0", false, true);
        return anyNew;
    }
}

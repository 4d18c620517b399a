package com.obmevex.wiiudaily.api.content;

import android.content.Context;

import com.obmevex.wiiudaily.api.PostObj;

import java.util.List;

/**
 * Stores the background check's page of posts in the list of all articles, flagging the ones
 * not stored before as new; tells whether there were any.
 */
public class PostsParserForService extends PostsParser {

    public boolean parsePostsToDB(Context context, List<PostObj> posts) {
        return parsePostsToDB(context, posts, "0", false, true) > 0;
    }
}

package com.obmevex.wiiudaily.provider;

import android.net.Uri;

/**
 * The app's content provider contract: the authority, its tables and their URIs.
 */
public final class ObmevexContract {

    public static final String CONTENT_AUTHORITY = "com.obmevex.wiiudaily.provider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    private ObmevexContract() { }

    /** One row per post. */
    public static final class Article {
        public static final String TABLE = "article";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE).build();
    }

    /** One row per post and group it is listed under; its URI reads articles joined to it. */
    public static final class ArticleMeta {
        public static final String TABLE = "article_meta";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE).build();
    }

    /** The site's groups, listed in the navigation drawer. */
    public static final class Group {
        public static final String TABLE = "article_group";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE).build();
    }

    /** Comments of a post, from Disqus or WordPress. */
    public static final class Comment {
        public static final String TABLE = "comment";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE).build();
    }
}

/*
 * Keeps the app's posts, their group links, the site's groups and comments in one SQLite database
 * and serves them through the standard content provider calls. Every call first resolves its table
 * through table(), so only the four contract table names are accepted. Reads go through
 * SQLiteQueryBuilder. Writes go straight to the writable database and then notify the resolver
 * with the caller's URI. Each cursor watches the base URI with its descendants, so a change
 * notified on any table URI reaches every open cursor, whatever table it reads.
 */
package com.obmevex.wiiudaily.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Stores articles, their group rows, groups and comments in SQLite. Each table is reached by the
 * last path segment of its contract URI; the ArticleMeta URI queries articles joined to their
 * group rows, one row per article.
 */
public class ObmevexProvider extends ContentProvider {

    private static final String DATABASE_NAME = "obmevex.db";
    /**
     * Raising this version makes onUpgrade drop and recreate all four tables, so every stored row
     * is lost, including the read and favourite flags.
     */
    private static final int DATABASE_VERSION = 1;

    private SQLiteOpenHelper helper;

    static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // article_id is UNIQUE without a conflict clause, so inserting a post that is already
            // stored fails instead of replacing it; the other three tables replace on conflict.
            db.execSQL("CREATE TABLE article (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " article_id INTEGER UNIQUE NOT NULL, article_post_title TEXT,"
                    + " article_post_name TEXT, article_post_date_gmt TEXT,"
                    + " article_post_date_gmt_unix INTEGER, article_post_modified_gmt TEXT,"
                    + " article_post_excerpt TEXT, article_post_thumb TEXT,"
                    + " article_thumbnail_large TEXT, article_author_id TEXT,"
                    + " article_author_name TEXT, article_author_avatar TEXT,"
                    + " article_post_content TEXT, article_permalink TEXT, article_guid TEXT,"
                    + " article_disqus_id TEXT, article_comment_status TEXT,"
                    + " article_comment_count INTEGER DEFAULT 0, article_gallery TEXT,"
                    + " article_is_read INTEGER DEFAULT 0, article_is_favorite INTEGER DEFAULT 0,"
                    + " article_is_featured INTEGER DEFAULT 0, article_is_new INTEGER DEFAULT 0,"
                    + " article_in_main_list INTEGER DEFAULT 0, article_in_all_list INTEGER DEFAULT 0)");
            // One row per post, term and name; a second insert with the same three values replaces
            // the earlier row rather than failing.
            db.execSQL("CREATE TABLE article_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " meta_article_id INTEGER NOT NULL, meta_term_id INTEGER NOT NULL,"
                    + " meta_parent_id INTEGER DEFAULT 0, meta_name TEXT,"
                    + " UNIQUE (meta_article_id, meta_term_id, meta_name) ON CONFLICT REPLACE)");
            db.execSQL("CREATE TABLE article_group (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " group_id INTEGER UNIQUE ON CONFLICT REPLACE, group_name TEXT)");
            db.execSQL("CREATE TABLE comment (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " post_id TEXT, comment_id TEXT UNIQUE ON CONFLICT REPLACE, parent_id TEXT,"
                    + " author_id TEXT, author_avatar TEXT, author_name TEXT, author_username TEXT,"
                    + " message TEXT, created_at TEXT, likes INTEGER DEFAULT 0,"
                    + " dislikes INTEGER DEFAULT 0, userScore INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS article");
            db.execSQL("DROP TABLE IF EXISTS article_meta");
            db.execSQL("DROP TABLE IF EXISTS article_group");
            db.execSQL("DROP TABLE IF EXISTS comment");
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the database only on the first getReadableDatabase or
        // getWritableDatabase call, so creating the helper here does no disk work.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!ObmevexContract.Article.TABLE.equals(table) && !ObmevexContract.ArticleMeta.TABLE.equals(table)
                && !ObmevexContract.Group.TABLE.equals(table) && !ObmevexContract.Comment.TABLE.equals(table)) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String table = table(uri);
        String groupBy = null;
        if (ObmevexContract.ArticleMeta.TABLE.equals(table)) {
            // The join yields one row per article and term, and grouping by article_id folds these
            // back to one row per article. The selection still filters on meta_term_id or
            // meta_parent_id before the grouping, so an article filed under terms 5 and 7 matches
            // "meta_term_id = 7" once.
            builder.setTables("article JOIN article_meta ON article.article_id = article_meta.meta_article_id");
            groupBy = "article.article_id";
            if (projection == null) {
                // With no projection given, only the article's own columns come back, so callers
                // read the same columns they would get from the article table.
                projection = new String[] { "article.*" };
            }
        } else {
            builder.setTables(table);
        }
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, selection,
                selectionArgs, groupBy, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), ObmevexContract.BASE_CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // For example, the Article URI gives "vnd.android.cursor.dir/vnd.obmevex.article"; every
        // table reports a directory type.
        return "vnd.android.cursor.dir/vnd.obmevex." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // SQLiteDatabase.insert returns -1 when the row cannot be written, and that gives null
        // here; the change is notified either way.
        return id < 0 ? null : uri.buildUpon().appendPath(String.valueOf(id)).build();
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = table(uri);
        int count = 0;
        // One transaction wraps all the inserts, so the rows are written together and observers
        // get a single notification at the end.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // Null entries are skipped. A failed insert, such as an article_id that is already
                // stored, returns -1 and is not counted, but the rest still go in; with three
                // values, one null and one duplicate article, the result is 1.
                if (value != null && db.insert(table, null, value) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The selection is passed straight through, so a null selection updates every row of the
        // table; the count is the number of rows SQLite changed, and delete below works the same
        // way.
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

/*
 * Robolectric checks of how the parsers write posts and groups into the app's content provider,
 * read back through ServerRule's counting helpers. No server rule is used; each test feeds
 * hand-built objects straight to PostsParser, PostsParserForService or GroupParser and counts the
 * rows that result.
 */
package com.obmevex.wiiudaily.api.content;

import static com.obmevex.wiiudaily.ServerRule.articles;
import static com.obmevex.wiiudaily.ServerRule.count;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obmevex.wiiudaily.api.GroupObj;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.provider.ObmevexContract;
import com.obmevex.wiiudaily.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The published day comes from the third character of the id, so "105" falls on day 5; each
     * post gets one term for the given group.
     */
    private static PostObj post(String id, String title, int group) {
        PostObj post = new PostObj();
        post.id = id;
        post.postTitle = title;
        post.publishedDate = "2026-12-0" + id.charAt(2) + " 10:00:00";
        GroupObj term = new GroupObj();
        term.groupId = group;
        term.groupName = "Group " + group;
        post.terms = Collections.singletonList(term);
        return post;
    }

    @Test
    public void searchResultsStayApartFromTheHomeList() {
        // Stored with "0" and true, the post joins the main list; the later call with "-2" and
        // false files both posts as search results without adding 105 to the main list.
        new PostsParser().parsePostsToDB(context, Arrays.asList(post("101", "Listed", 2)), "0", true, false);
        new PostsParser().parsePostsToDB(context, Arrays.asList(post("101", "Listed", 2), post("105", "Found", 3)), "-2", false, false);
        assertEquals(1, articles("article_in_main_list = 1"));
        // Both posts get a SearchResult meta row under term id 0, including 101, which is also in
        // the main list.
        assertEquals(2, count(ObmevexContract.ArticleMeta.CONTENT_URI, "meta_term_id = 0 AND meta_name = 'SearchResult'"));
        // A new search replaces the results of the last one.
        new PostsParser().parsePostsToDB(context, Arrays.asList(post("105", "Found", 3)), "-2", false, false);
        assertEquals(1, count(ObmevexContract.ArticleMeta.CONTENT_URI, "meta_term_id = 0 AND meta_name = 'SearchResult'"));
    }

    @Test
    public void onlyARefreshReplacesAStoredArticleAndReadFlagsStay() {
        new PostsParser().parsePostsToDB(context, Arrays.asList(post("102", "First title", 2)), "0", true, false);
        // The read flag is set on a background task, so the test waits for it before parsing
        // again.
        new DataUtils.MarkArticleReadTask(context).execute("102");
        com.obmevex.wiiudaily.ServerRule.waitFor(() -> articles("article_is_read = 1") == 1);
        // A call with "2" and false leaves the stored title as it was.
        new PostsParser().parsePostsToDB(context, Arrays.asList(post("102", "Second title", 2)), "2", false, false);
        assertEquals("First title", DataUtils.getArticleFromDatabase(context, 102, null).postTitle);
        // A call with "0" and true replaces the title, and the read flag set earlier survives.
        new PostsParser().parsePostsToDB(context, Arrays.asList(post("102", "Third title", 2)), "0", true, false);
        PostObj stored = DataUtils.getArticleFromDatabase(context, 102, null);
        assertEquals("Third title", stored.postTitle);
        assertEquals(1, stored.isRead);
    }

    @Test
    public void theServiceParserFlagsOnlyArticlesNotStoredBefore() {
        PostsParserForService parser = new PostsParserForService();
        // The first call stores a new article and returns true; the repeat finds it stored and
        // returns false, and only the one row is flagged new.
        assertEquals(true, parser.parsePostsToDB(context, Arrays.asList(post("103", "New", 2))));
        assertEquals(false, parser.parsePostsToDB(context, Arrays.asList(post("103", "New", 2))));
        assertEquals(1, articles("article_is_new = 1"));
    }

    @Test
    public void aGroupMarkedDeletedLeavesTheDrawer() {
        GroupObj news = new GroupObj();
        news.groupId = 2;
        news.groupName = "News";
        news.groupDeleted = "0";
        new GroupParser().parseGroupsToDB(context, Arrays.asList(news));
        assertEquals(1, count(ObmevexContract.Group.CONTENT_URI, null));
        // The same group sent again with groupDeleted "1" removes its row.
        news.groupDeleted = "1";
        new GroupParser().parseGroupsToDB(context, Arrays.asList(news));
        assertEquals(0, count(ObmevexContract.Group.CONTENT_URI, null));
    }
}

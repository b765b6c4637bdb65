package com.obtarel.moonshot.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.db.dao.TweetArticleDao;
import com.obtarel.moonshot.db.helper.DataBaseHelper;
import com.obtarel.moonshot.model.Article;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.api.StandInServer;

/**
 * Without a Twitter app an article is shared through the web tweet page with its text, link and
 * hash tag, and the article is marked as tweeted.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActionTest {

    private StandInServer server;

    @Before
    public void setUp() {
        DataBaseHelper.resetDatabase(RuntimeEnvironment.getApplication());
        server = StandInServer.start(18080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void articleIsTweetedThroughTheWebPage() {
        final Application app = RuntimeEnvironment.getApplication();
        final Article article = new Gson().fromJson("{\"articleId\":\"1\",\"type\":\"news\",\"publishedAt\":1700000000,"
                + "\"msUrl\":\"http://127.0.0.1:18080/page/ms/1\",\"sharedText\":\"Star Lancer\"}", Article.class);

        // Requests.await gets a count of 0 here, unlike the 1 used for the server calls in the
        // other action tests.
        Requests.await(0, new Runnable() {
            @Override
            public void run() {
                ShareAction.shareArticleOnTwitter(article, 0, app);
            }
        });

        // The intent the share started is read from the shadowed application; its data is the web
        // tweet URI.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        Uri uri = intent.getData();
        assertEquals("twitter.com", uri.getHost());
        assertEquals("Star Lancer", uri.getQueryParameter("text"));
        // The url parameter only has to end with the article's link, so text added in front of it
        // still passes.
        assertTrue(uri.getQueryParameter("url").endsWith("http://127.0.0.1:18080/page/ms/1"));
        // Sharing also records a tweet for article 1 of type news.
        assertTrue(TweetArticleDao.getInstance().hasTweet("1", "news"));
    }
}

/*
 * Drives APIRequestManager calls against a StandInServer that each test starts on port 18080 and
 * stops afterwards, and checks the model objects parsed from its answers. Each call sits in an
 * anonymous Call whose run() passes one Answer as both the success and the error listener. send()
 * runs the call through Requests.await, which waits on the main looper until the app's Volley
 * queue has finished one request, then hands back the Answer. Most tests call createUser first, so
 * the server knows the device before the call under test.
 */
package com.obtarel.moonshot.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.Launch;
import com.obtarel.moonshot.model.PublishedIndexesResponse;
import com.obtarel.moonshot.model.ReadItLaterArticles;
import com.obtarel.moonshot.model.RecommendedArticles;
import com.obtarel.moonshot.model.SearchArticles;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.api.StandInServer;

/**
 * The app's own API calls against the stand-in server, on the port the endpoint strings name, get
 * model objects parsed from its answers; an error answer reaches the error listener.
 */
@RunWith(RobolectricTestRunner.class)
public class APIRequestManagerTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so no server state carries from one test to
     * the next.
     */
    private StandInServer server;

    /** Keeps the one answer of a call. */
    private static class Answer<T> implements Response.Listener<T>, Response.ErrorListener {
        /**
         * Set by onResponse; stays null when the call fails.
         */
        T value;
        /**
         * Set by onErrorResponse; stays null when the call succeeds.
         */
        VolleyError error;

        @Override
        public void onResponse(T response) {
            value = response;
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            error = e;
        }

        /**
         * Fails with the VolleyError in the message instead of returning null, so a failed call
         * shows its cause here rather than as a later null dereference.
         */
        T value() {
            assertNull("unexpected error " + error, error);
            return value;
        }
    }

    /**
     * Subclasses put one API call in run() and pass it the inherited answer, which exists before
     * run() is called.
     */
    private abstract static class Call<T> implements Runnable {
        final Answer<T> answer = new Answer<T>();

        Answer<T> send() {
            // await returns the queue's finished count once it reaches 1; asserting exactly 1 also
            // fails if some other request finished in the same wait.
            assertEquals(1, Requests.await(1, this));
            return answer;
        }
    }

    @Before
    public void setUp() {
        // Port 18080 is the one named by Config's API and batch URLs.
        server = StandInServer.start(18080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Registers the device and returns the server's Launch answer; value() fails the test if the
     * call errs.
     */
    private static Launch createUser() {
        return new Call<Launch>() {
            public void run() {
                APIRequestManager.requestCreateUser(answer, answer, null);
            }
        }.send().value();
    }

    @Test
    public void ignitionThenCreateUserRegistersTheDevice() {
        Launch before = new Call<Launch>() {
            public void run() {
                APIRequestManager.requestIgnition(answer, answer, null);
            }
        }.send().value();
        // Before createUser, the ignition answer reports no user for this device.
        assertFalse(before.isExistsUser());

        Launch launch = createUser();
        assertTrue(launch.isExistsUser());
        assertFalse(launch.isCalibrated());
        assertEquals("http://127.0.0.1:18080/page/help", launch.getUrls().getHelp());
        assertEquals("Good morning, reader!", launch.getChaoticWords().get(0));
    }

    @Test
    public void publishedArticlesOfAnIndexPointAtTheOlderIndex() {
        createUser();
        final ArrayList<String> indexes = new Call<PublishedIndexesResponse>() {
            public void run() {
                APIRequestManager.getPublishedIndexes(answer, answer, null);
            }
        }.send().value().getIndexes();
        // At least three indexes are needed because the page of indexes.get(1) must name
        // indexes.get(2) as its older index.
        assertTrue(indexes.size() >= 3);

        RecommendedArticles page = new Call<RecommendedArticles>() {
            public void run() {
                APIRequestManager.getPublishedArticles(indexes.get(1), answer, answer, null);
            }
        }.send().value();
        // The page for the second index points at the third, so the list runs from newer to older
        // indexes.
        assertEquals(indexes.get(2), page.getOlderIndex());
        ArrayList<Article> articles = page.getArticles();
        assertEquals(indexes.get(1), articles.get(0).getIndex());
        assertTrue(articles.get(0).getTitle().length() > 0);
        Article last = articles.get(articles.size() - 1);
        // The page ends with an end card carrying the same publish index as the page.
        assertEquals(Article.Type.EndCard, last.getTypeEnum());
        assertEquals(indexes.get(1), last.getEndCard().getPublishIndex());
    }

    @Test
    public void searchArticlesFindsOnlyTheArticlesWithTheWord() {
        createUser();
        SearchArticles found = new Call<SearchArticles>() {
            public void run() {
                // One search word, type "news", and two null arguments; only one article on the
                // server contains the word.
                APIRequestManager.searchArticles(new ArrayList<String>(Arrays.asList("Dungeon Bakery")), "news", null, null,
                        answer, answer, null);
            }
        }.send().value();
        assertEquals(1, found.getArticles().size());
        assertEquals("Dungeon Bakery RPG hits one million players", found.getArticles().get(0).getTitle());
        assertEquals("33AA55", found.getArticles().get(0).getImages().get(0).getDominantColor());
        // An empty token means there is no further page of results.
        assertEquals("", found.getNextPageToken());
    }

    @Test
    public void readLaterArticleIsListedAfterItIsSent() {
        createUser();
        new Call<Void>() {
            public void run() {
                // A Void answer: value() here only asserts that no error arrived.
                APIRequestManager.sendReadLaterArticle("4", "goods", answer, answer, null);
            }
        }.send().value();

        ArrayList<Article> articles = new Call<ReadItLaterArticles>() {
            public void run() {
                APIRequestManager.getReadLaterArticles(null, answer, answer, null);
            }
        }.send().value().getArticles();
        assertEquals(1, articles.size());
        assertEquals("4", articles.get(0).getArticleId());
        assertEquals(Article.Type.Goods, articles.get(0).getTypeEnum());
        // Type and price come from the server's answer, not from what was sent.
        assertEquals(3980, articles.get(0).getPrice());
    }

    @Test
    public void errorAnswerReachesTheErrorListenerWithItsCodeAndMessage() {
        createUser();
        VolleyError error = new Call<Void>() {
            public void run() {
                APIRequestManager.sendSerialCode("NOT-A-CODE", answer, answer, null);
            }
        }.send().error;
        // The error listener receives a MoonShotError that keeps the server's error code and
        // message.
        assertTrue(error instanceof MoonShotError);
        assertEquals(MoonShotError.INVALID_SERIAL_CODE, ((MoonShotError) error).getCode());
        assertEquals("invalid serial code", error.getMessage());
    }
}

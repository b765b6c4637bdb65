/*
 * Each test resets the database on the Robolectric application, then writes, reads back and
 * deletes rows through one singleton DAO: search history, watch-list keywords, tune cache,
 * presents, end cards, tweets and read notices. The age-out tests insert one row at NOW and one at
 * FOUR_MONTHS_AGO and check that the delete call removes only the older one. The last test shows
 * that resetDatabase also clears rows written through a DAO's existing instance.
 */
package com.obtarel.moonshot.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.obtarel.moonshot.db.helper.DataBaseHelper;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.Present;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Search history, watch-list keywords, tune cache, presents, end cards, tweets and read notices:
 * each is written, read back and deleted, and a database reset removes what the DAOs wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class StateDaoTest {

    /** The DAOs are singletons; a new test application needs new ones. */
    @Before
    public void setUp() {
        DataBaseHelper.resetDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * Unix seconds taken once when the class loads, shared by every test.
     */
    private static final long NOW = System.currentTimeMillis() / 1000L;
    /**
     * 120 days back: 120 × 24 × 3600 = 10,368,000 seconds before NOW.
     */
    private static final long FOUR_MONTHS_AGO = NOW - 120L * 24 * 3600;

    @Test
    public void searchHistoryKeepsEachWordOnce() {
        SearchHistoryDao dao = SearchHistoryDao.getInstance();
        dao.saveQuery("robot");
        dao.saveQuery("idol");
        dao.saveQuery("robot");
        // The empty word is not stored and "robot" is kept once, so four saves leave two words.
        dao.saveQuery("");

        List<String> words = dao.getRecentSearches();
        assertEquals(2, words.size());
        assertTrue(words.containsAll(Arrays.asList("robot", "idol")));
    }

    @Test
    public void legacyWatchListKeywordsAreReadBack() {
        FavoriteKeywordDao dao = FavoriteKeywordDao.getInstance();
        // The row is written straight into the FAVORITE_KEYWORD table between open and close, as
        // earlier app data would be, then read through getKeywords.
        dao.openWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("keyword", "robot");
        dao.getDatabase().insert("FAVORITE_KEYWORD", null, values);
        dao.closeDatabase();

        assertEquals(Collections.singletonList("robot"), dao.getKeywords());
    }

    @Test
    public void tuneCacheIsReplacedPerArticle() {
        TuneArticleCacheDao dao = TuneArticleCacheDao.getInstance();
        dao.saveCacheValue("1", "news", 1);
        // A second save for the same id and type replaces the first value; a type never saved
        // reads as 0.
        dao.saveCacheValue("1", "news", -1);
        assertEquals(-1, dao.getCacheValue("1", "news"));
        assertEquals(0, dao.getCacheValue("1", "event"));
    }

    @Test
    public void presentsKeepTheirReadStateAndAreDeleted() {
        PresentTableDao dao = PresentTableDao.getInstance();
        dao.insertPresents(Arrays.asList(present("p1", "1"), present("p2", "2")));

        // markUnread returns 0 for a stored present; afterwards its unread field reads "0", though
        // it was inserted as "1".
        assertEquals(0, dao.markUnread("p1", "1"));
        List<Present> presents = dao.getPresents();
        assertEquals(2, presents.size());
        // The list's order is not fixed, so p1 is picked by its id.
        Present p1 = presents.get(0).getPresentId().equals("p1") ? presents.get(0) : presents.get(1);
        assertEquals("1", p1.getPresentTypeId());
        assertEquals("0", p1.getUnread());

        dao.deletePresents(Collections.singletonList(p1));
        assertEquals(1, dao.getPresents().size());
        // Once the present is deleted, markUnread finds no row and returns -1.
        assertEquals(-1, dao.markUnread("p1", "1"));
    }

    @Test
    public void endCardsAreStoredByIndexAndDeleted() {
        EndCardTableDao dao = EndCardTableDao.getInstance();
        // Arguments are index, article id and type; the read-back Article carries them as index,
        // article id and type.
        dao.insertEndCard("i1", "1", "end_card");

        List<Article> cards = dao.getEndCards();
        assertEquals(1, cards.size());
        assertEquals("i1", cards.get(0).getIndex());
        assertEquals("1", cards.get(0).getArticleId());
        assertEquals("end_card", cards.get(0).getType());

        // End cards are deleted by their index, not by article id.
        dao.deleteEndCards(Collections.singletonList("i1"));
        assertEquals(0, dao.getEndCards().size());
    }

    @Test
    public void tweetsAreMarkedAndAgeOut() {
        TweetArticleDao dao = TweetArticleDao.getInstance();
        dao.insertTweet("1", "news", NOW);
        dao.insertTweet("2", "news", FOUR_MONTHS_AGO);
        assertTrue(dao.hasTweet("1", "news"));
        // hasTweet matches on both id and type.
        assertFalse(dao.hasTweet("1", "goods"));

        dao.deleteOldTweets();
        assertTrue(dao.hasTweet("1", "news"));
        assertFalse(dao.hasTweet("2", "news"));
    }

    @Test
    public void readNoticesAreMarkedAndAgeOut() {
        ReadUserNoticeDao dao = ReadUserNoticeDao.getInstance();
        dao.insertNotice("n1", NOW);
        dao.insertNotice("n2", FOUR_MONTHS_AGO);
        assertTrue(dao.exists("n1"));
        // "n3" was never inserted.
        assertFalse(dao.exists("n3"));

        dao.deleteOldNotices();
        assertTrue(dao.exists("n1"));
        assertFalse(dao.exists("n2"));
    }

    @Test
    public void resetDatabaseRemovesWhatTheDaosWrote() {
        ReadItLaterDao.getInstance().insertItem("1");

        // Runs on the same application as setUp, after the DAO has written a row.
        DataBaseHelper.resetDatabase(RuntimeEnvironment.getApplication());

        assertFalse(ReadItLaterDao.getInstance().exists("1"));
    }

    /**
     * Builds a present with the given id and type id, inserted as unread "1".
     */
    private static Present present(String id, String typeId) {
        Present present = new Present();
        present.setPresentId(id);
        present.setPresentTypeId(typeId);
        present.setUnread("1");
        return present;
    }
}

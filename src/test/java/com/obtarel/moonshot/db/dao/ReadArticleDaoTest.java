/*
 * Each test starts from DataBaseHelper.resetDatabase on the Robolectric application, then writes,
 * reads and deletes rows through the singleton DAOs for the read-later list, the read history and
 * the read log. Times passed to the DAOs are Unix seconds.
 */
package com.obtarel.moonshot.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtarel.moonshot.db.helper.DataBaseHelper;
import com.obtarel.moonshot.model.Article;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Read-later list, read history and read log: each is written, read back and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadArticleDaoTest {

    /** The DAOs are singletons; a new test application needs new ones. */
    @Before
    public void setUp() {
        DataBaseHelper.resetDatabase(RuntimeEnvironment.getApplication());
    }

    @Test
    public void readItLaterItemsAreStoredAndRemoved() {
        ReadItLaterDao dao = ReadItLaterDao.getInstance();
        dao.insertItem("1");
        dao.insertItem("2");
        assertTrue(dao.exists("1"));
        dao.removeItem("1");
        assertFalse(dao.exists("1"));
        assertTrue(dao.exists("2"));
    }

    @Test
    public void readLaterArticlesTakeTheirTypeFromTheReadHistory() {
        ReadItLaterDao.getInstance().insertItem("1");
        // The read-later row holds only the id; the article's type "goods" comes from the history
        // row with the same id.
        ReadArticleHistoryDao.getInstance().insertHistory("1", "goods", System.currentTimeMillis() / 1000L);

        List<Article> articles = ReadItLaterDao.getInstance().getReadItLaterArticles();

        assertEquals(1, articles.size());
        assertEquals("1", articles.get(0).getArticleId());
        assertEquals("goods", articles.get(0).getType());
    }

    @Test
    public void readHistoryKeepsIdAndTypeAndAgesOut() {
        ReadArticleHistoryDao dao = ReadArticleHistoryDao.getInstance();
        // Seconds, not milliseconds, as insertHistory expects.
        long now = System.currentTimeMillis() / 1000L;
        dao.insertHistory("1", "news", now);
        // 200 days before now (200 × 86400 = 17,280,000 s): old enough for deleteOldHistory to
        // drop, while the entry at now is kept.
        dao.insertHistory("2", "news", now - 200L * 24 * 3600);
        assertTrue(dao.isRead("1", "news"));
        // isRead matches on both id and type, so the same id with another type reads as unread.
        assertFalse(dao.isRead("1", "event"));

        dao.deleteOldHistory();

        assertTrue(dao.isRead("1", "news"));
        assertFalse(dao.isRead("2", "news"));
    }

    @Test
    public void readLogsAreQueuedAndDeletedOnceSent() {
        ReadArticleLogDao dao = ReadArticleLogDao.getInstance();
        dao.insertLog("1", "news");
        dao.insertLog("2", "event");
        // A repeated ("1", "news") log does not add a row: three inserts give two logs.
        dao.insertLog("1", "news");

        List<Article> logs = dao.queryArticles(10);
        assertEquals(2, logs.size());
        // The query's order is not fixed, so the event log is picked by its id.
        Article event = logs.get(0).getArticleId().equals("2") ? logs.get(0) : logs.get(1);
        assertEquals("event", event.getType());

        // Deleting exactly the logs just queried leaves the queue empty.
        dao.deleteLogs(logs);
        assertEquals(0, dao.queryArticles(10).size());
    }
}

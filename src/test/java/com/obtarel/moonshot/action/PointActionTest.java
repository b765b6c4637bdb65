package com.obtarel.moonshot.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.db.dao.ReadArticleLogDao;
import com.obtarel.moonshot.db.helper.DataBaseHelper;
import com.obtarel.moonshot.model.Launch;
import com.obtarel.moonshot.model.NotificationEntry;
import com.obtarel.moonshot.ui.util.InLayoutNotificationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.api.StandInServer;

/**
 * Login bonus at most every 30 minutes, read articles sent in a batch and their logs deleted once
 * the server has counted them; bonuses are shown as in-layout notices.
 */
@RunWith(RobolectricTestRunner.class)
public class PointActionTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // Starts from an empty database, so queryArticles below sees only the two logs inserted in
        // this test.
        DataBaseHelper.resetDatabase(RuntimeEnvironment.getApplication());
        // The notice list belongs to a singleton; clearing it makes entries.get(0) the notice
        // raised in this test.
        InLayoutNotificationManager.getInstance().getEntries().clear();
        server = StandInServer.start(18080);
        Requests.await(1, new Runnable() {
            @Override
            public void run() {
                APIRequestManager.requestCreateUser(new Response.Listener<Launch>() {
                    @Override
                    public void onResponse(Launch response) {
                        // Marks user creation as done once the server has answered; tearDown sets
                        // the flag back.
                        PreferenceConfig.setBeforeCreateUser(false);
                    }
                }, null, null);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        // Restores the before-create-user state so the next test starts as it did.
        PreferenceConfig.setBeforeCreateUser(true);
    }

    @Test
    public void loginBonusWaitsThirtyMinutes() {
        // Minutes since the epoch, the unit the last-send time is stored in; for example, ten
        // minutes ago is nowMinute - 10.
        final int nowMinute = (int) (System.currentTimeMillis() / 60000L);
        PreferenceConfig.setLastSendLoginBonusTime(nowMinute - 10);
        // Only 10 minutes have passed, under the 30-minute gate, so nothing is sent and the stored
        // minute stays at nowMinute - 10.
        PointAction.awardLoginPoints();
        assertEquals(nowMinute - 10, PreferenceConfig.getLastSendLoginBonusTime());

        // 31 minutes is past the gate, so Requests.await must return 1, the stored minute moves to
        // now or later, and the first notice is a point notice.
        PreferenceConfig.setLastSendLoginBonusTime(nowMinute - 31);
        assertEquals(1, Requests.await(1, new Runnable() {
            @Override
            public void run() {
                PointAction.awardLoginPoints();
            }
        }));

        assertTrue(PreferenceConfig.getLastSendLoginBonusTime() >= nowMinute);
        List<NotificationEntry> entries = InLayoutNotificationManager.getInstance().getEntries();
        assertEquals(NotificationEntry.TYPE_NOTIFICATION_POINT, entries.get(0).getNoticeType());
    }

    @Test
    public void readArticlesAreSentAndTheirLogsDeleted() {
        ReadArticleLogDao dao = ReadArticleLogDao.getInstance();
        dao.insertLog("1", "news");
        dao.insertLog("2", "news");
        // The two logs are read back as Article objects, the form sendReadArticles takes.
        final List<com.obtarel.moonshot.model.Article> logs = dao.queryArticles(10);

        Requests.await(1, new Runnable() {
            @Override
            public void run() {
                PointAction.sendReadArticles(logs, null);
            }
        });

        // No logs remain once the server has answered the batch, and that answer raised a point
        // notice.
        assertEquals(0, dao.queryArticles(10).size());
        assertEquals(NotificationEntry.TYPE_NOTIFICATION_POINT,
                InLayoutNotificationManager.getInstance().getEntries().get(0).getNoticeType());
    }
}

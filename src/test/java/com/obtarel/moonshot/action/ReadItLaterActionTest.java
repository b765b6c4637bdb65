package com.obtarel.moonshot.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.db.dao.ReadItLaterDao;
import com.obtarel.moonshot.db.helper.DataBaseHelper;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.Launch;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.api.StandInServer;

/**
 * The read-later toggle adds an article on the server and marks it locally, and a second toggle
 * removes it from both and tells the list which row went.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadItLaterActionTest {

    private StandInServer server;
    /**
     * Starts at -1, so the final check for 3 shows the listener was called with the position
     * passed to the toggle.
     */
    private int removedPosition = -1;

    @Before
    public void setUp() {
        DataBaseHelper.resetDatabase(RuntimeEnvironment.getApplication());
        // Clears cached read-later marks, so the first toggle of article 2 adds it rather than
        // removing it.
        ArticleStateCache.clearAllCaches();
        server = StandInServer.start(18080);
        Requests.await(1, new Runnable() {
            @Override
            public void run() {
                APIRequestManager.requestCreateUser(new Response.Listener<Launch>() {
                    @Override
                    public void onResponse(Launch response) {
                        PreferenceConfig.setBeforeCreateUser(false);
                    }
                }, null, null);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void toggleAddsAndRemovesTheArticle() {
        // Only the id and type are set; the checks below look the article up by id "2".
        final Article article = new Gson().fromJson("{\"articleId\":\"2\",\"type\":\"news\"}", Article.class);
        // A stub adapter with no rows; the test inspects the listener and the stored state, not
        // the adapter.
        final BaseAdapter adapter = new BaseAdapter() {
            public int getCount() { return 0; }
            public Object getItem(int position) { return null; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) { return null; }
        };
        final AbstractListItemBasicAdapter.OnReadItLaterListener listener = new AbstractListItemBasicAdapter.OnReadItLaterListener() {
            @Override
            public void onRemoveReadItLater(int position) {
                removedPosition = position;
            }
        };
        Runnable toggle = new Runnable() {
            @Override
            public void run() {
                // Every run passes the same article, the string AP0001 and row position 3, so the
                // second call undoes what the first did.
                ArticleAction.toggleReadItLater(article, RuntimeEnvironment.getApplication(), "AP0001", adapter, listener, 3);
            }
        };

        // After the first toggle, both the cache and the table hold article 2.
        Requests.await(1, toggle);
        assertTrue(ArticleStateCache.isReadLater("2"));
        assertTrue(ReadItLaterDao.getInstance().exists("2"));

        // The second toggle removes article 2 from both and reports row 3 through the listener.
        Requests.await(1, toggle);
        assertFalse(ArticleStateCache.isReadLater("2"));
        assertFalse(ReadItLaterDao.getInstance().exists("2"));
        assertEquals(3, removedPosition);
    }
}

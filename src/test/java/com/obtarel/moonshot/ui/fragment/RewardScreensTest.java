package com.obtarel.moonshot.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.android.volley.Response;
import com.obtarel.moonshot.action.PointAction;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.db.helper.DataBaseHelper;
import com.obtarel.moonshot.model.Launch;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.BadgeViewerActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.menu.MenuData.ScreenTab;
import com.hackadoll.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.api.StandInServer;

/**
 * The reward screens against the stand-in server, opened from the home screen's menu tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {

    private StandInServer server;
    private HomeActivity home;

    /** Runs the main looper until the condition holds, while Volley's threads talk to the server. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() throws Exception {
        DataBaseHelper.resetDatabase(RuntimeEnvironment.getApplication());
        // The port is the app's; another build on this machine may hold it for a while.
        for (long end = System.currentTimeMillis() + 120000; server == null; Thread.sleep(500)) {
            try {
                server = StandInServer.start(18080);
            } catch (IllegalStateException e) {
                assertTrue("port 18080 stays busy", System.currentTimeMillis() < end);
            }
        }
        final boolean[] created = {false};
        APIRequestManager.requestCreateUser(new Response.Listener<Launch>() {
            @Override
            public void onResponse(Launch response) {
                PreferenceConfig.setBeforeCreateUser(false);
                created[0] = true;
            }
        }, null, null);
        waitFor(() -> created[0]);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        PreferenceConfig.setBeforeCreateUser(true);
    }

    private Fragment open(ScreenTab tab) {
        home.selectTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return PageDispatcher.findFragment(home, tab.fragmentType);
    }

    @Test
    public void badgeEarnedOnServerShowsInGridAndOpensViewer() throws Exception {
        PreferenceConfig.setLastSendLoginBonusTime(0);
        PointAction.awardLoginPoints();
        final GridView grid = (GridView) open(ScreenTab.SCREEN_TAB_BADGE).getView().findViewById(R.id.badge_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent viewer = shadowOf(home).getNextStartedActivity();
        BadgeViewerActivity activity = Robolectric.buildActivity(BadgeViewerActivity.class, viewer).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Regular", activity.getSupportActionBar().getTitle());
    }
}

/*
 * Drives the spoiler setting screen under Robolectric against a server on port 18080, which each
 * test starts fresh and stops afterwards. Before each test a user is created and that request is
 * awaited, so the screen has a user to load for. One test switches the setting on and compares the
 * published article ids before and after. The other pauses the screen while its first load is
 * under way and checks that the row still appears after resume.
 */
package com.obtarel.moonshot.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.Switch;

import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.model.UserDisallowSpoilerResponse;
import com.obtarel.moonshot.ui.activity.SettingDisallowSpoilerActivity;
import com.hackadoll.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.api.StandInServer;

/**
 * Spoiler filter: switching it on is stored on the server, and articles that spoil are no longer
 * published to the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingDisallowSpoilerFragmentTest {
    /**
     * Started in setUp and stopped in tearDown; the second test also synchronizes on this object.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(18080);
        Requests.count();
        APIRequestManager.requestCreateUser(null, null, this);
        Requests.awaitFinished(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void disallowedSpoilersAreNoLongerPublished() {
        // Ids published before the change, used as the baseline for the subset checks at the end.
        List<String> all = Requests.publishedArticleIds();
        SettingDisallowSpoilerActivity activity = Robolectric.buildActivity(SettingDisallowSpoilerActivity.class).setup().get();
        AbsListView list = (AbsListView) activity.findViewById(R.id.list);
        final ListAdapter adapter = list.getAdapter();
        // The screen holds exactly one row, the user's setting, so waiting for a count of one is
        // how the test knows the load finished.
        Requests.until(() -> adapter.getCount() == 1);
        final UserDisallowSpoilerResponse setting = (UserDisallowSpoilerResponse) adapter.getItem(0);
        assertEquals("0", setting.getDisallowSpoiler());

        // A fresh row view is built for item 0 with no view to reuse, so checking its switch acts
        // on that item.
        Switch toggle = (Switch) adapter.getView(0, null, (ViewGroup) list).findViewById(R.id.feed_categories_toggleswitch);
        toggle.setChecked(true);
        // Polls the same item object read before the toggle, so the wait ends only once that
        // object itself reports "1".
        Requests.until(() -> "1".equals(setting.getDisallowSpoiler()));

        List<String> shown = Requests.publishedArticleIds();
        // Strictly fewer ids and none new: the filter removes articles and adds nothing.
        assertTrue(shown.size() < all.size());
        assertTrue(all.containsAll(shown));
    }

    @Test
    public void settingLoadsWhenTheUserComesBackBeforeItCame() {
        ActivityController<SettingDisallowSpoilerActivity> screen;
        // Left while the setting is on the way (as when a tutorial opens over it), and come back to.
        synchronized (server) {
            // Setup and pause both happen while this test holds the server object's monitor;
            // resume and the wait for the row follow only after it is released.
            screen = Robolectric.buildActivity(SettingDisallowSpoilerActivity.class).setup().pause();
        }
        screen.resume();
        final ListAdapter adapter = ((AbsListView) screen.get().findViewById(R.id.list)).getAdapter();
        Requests.until(() -> adapter.getCount() == 1);
    }
}

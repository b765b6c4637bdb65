/*
 * Tests the taste-analysis fragment against a StandInServer on port 18080, which setUp starts and
 * tearDown stops. setUp creates a user and sends three taste vectors through APIRequestManager,
 * waits for each request, and then sets the stored before-create-user flag and initialize phase.
 * openAnalysis selects the analysis tab and polls until a new fragment has drawn graph rows.
 * analysisTutorial drains the intents home has started to find the analysis tutorial.
 */
package com.obtarel.moonshot.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.model.TasteVector;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.menu.MenuData;
import com.hackadoll.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.api.StandInServer;

/**
 * The taste analysis draws the reader's taste vectors from the server, and its comic tutorial
 * shows on the first visit only.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsGraphFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(18080);
        // Each request is bracketed by Requests.count() before and awaitFinished(1) after, so the
        // vectors are sent only once the create-user request has finished.
        Requests.count();
        APIRequestManager.requestCreateUser(null, null, this);
        Requests.awaitFinished(1);
        Requests.count();
        ArrayList<TasteVector> vectors = new ArrayList<TasteVector>();
        // Scores are passed as strings: anime 3.0, games 2.0, figures 1.0, which the graph test
        // expects back as three rows with anime first and figures last.
        for (String[] v : new String[][]{{"anime", "3.0"}, {"games", "2.0"}, {"figures", "1.0"}}) {
            TasteVector vector = new TasteVector();
            vector.setKeyword(v[0]);
            vector.setScore(v[1]);
            vectors.add(vector);
        }
        APIRequestManager.sendCalibrationTasteVector(vectors, null, null, this);
        Requests.awaitFinished(1);
        // Both flags are stored only after the two requests have finished.
        PreferenceConfig.setBeforeCreateUser(false);
        PreferenceConfig.setInitializePhase(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static AnalyticsGraphFragment openAnalysis(HomeActivity home) {
        // The home screen's own requests are answered first.
        Requests.awaitIdle();
        // A second visit replaces the shown analysis with a new one, which draws its own graph.
        final Object shown = PageDispatcher.findFragment(home, PageDispatcher.FragmentType.FRAGMENT_ANALYTICS_GRAPH);
        home.selectTab(MenuData.ScreenTab.SCREEN_TAB_ANALYZE);
        // The poll waits for a fragment other than the one shown before, with a view whose
        // layout_graph has at least one child.
        Requests.until(() -> {
            AnalyticsGraphFragment f = (AnalyticsGraphFragment) PageDispatcher.findFragment(home, PageDispatcher.FragmentType.FRAGMENT_ANALYTICS_GRAPH);
            if (f == null || f == shown || f.getView() == null) {
                return false;
            }
            // A request that timed out on a busy machine is sent again with the reload button.
            if (f.getView().findViewById(R.id.offline_layout).getVisibility() == View.VISIBLE) {
                f.getView().findViewById(R.id.btn_reload).performClick();
            }
            return ((LinearLayout) f.getView().findViewById(R.id.layout_graph)).getChildCount() > 0;
        });
        // Looked up again after the wait, which returns the fragment that passed the poll.
        return (AnalyticsGraphFragment) PageDispatcher.findFragment(home, PageDispatcher.FragmentType.FRAGMENT_ANALYTICS_GRAPH);
    }

    @Test
    public void graphDrawsTheServersTasteVectors() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LinearLayout graph = (LinearLayout) openAnalysis(home).getView().findViewById(R.id.layout_graph);

        // Three rows, one for each vector sent in setUp; the first and last labels are checked.
        assertEquals(3, graph.getChildCount());
        assertEquals("anime", ((TextView) graph.getChildAt(0).findViewById(R.id.graph_label)).getText().toString());
        assertEquals("figures", ((TextView) graph.getChildAt(2).findViewById(R.id.graph_label)).getText().toString());
    }

    /** The analysis tutorial among the activities that the home screen has started since last asked. */
    private static Intent analysisTutorial(HomeActivity home) {
        Intent found = null;
        // getNextStartedActivity removes each intent as it reads it, so the loop empties the queue
        // and a later call sees only intents started since; if several match, the last one is
        // kept.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            // A match needs the ComicTutorialActivity component and a TUTORIAL_SCREEN_TYPE extra
            // equal to ANALYZE's ordinal; -1 is the default when the extra is absent.
            if (ComicTutorialActivity.class.getName().equals(started.getComponent().getClassName())
                    && started.getIntExtra(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name(), -1)
                    == ComicTutorialActivity.TutorialType.ANALYZE.ordinal()) {
                found = started;
            }
        }
        return found;
    }

    @Test
    public void comicTutorialShowsOnTheFirstVisitOnly() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openAnalysis(home);
        final Intent[] tutorial = new Intent[1];
        // Once found, tutorial[0] ends the poll at once; another analysisTutorial call would drain
        // the queue and return null.
        Requests.until(() -> tutorial[0] != null || (tutorial[0] = analysisTutorial(home)) != null);
        // Starting ComicTutorialActivity from the captured intent checks that it shows the comic
        // tutorial fragment.
        ComicTutorialActivity shown = Robolectric.buildActivity(ComicTutorialActivity.class, tutorial[0]).setup().get();
        assertNotNull(PageDispatcher.findFragment(shown, PageDispatcher.FragmentType.FRAGMENT_COMIC_TUTORIAL));

        // Intents from the first visit were drained above, so any match found next comes from this
        // second visit.
        openAnalysis(home);
        // The check runs on its own thread once the graph is drawn.
        Thread.sleep(300);
        // After the sleep, idling the main looper runs the work waiting there; then no analysis
        // tutorial may have been started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(analysisTutorial(home));
    }
}

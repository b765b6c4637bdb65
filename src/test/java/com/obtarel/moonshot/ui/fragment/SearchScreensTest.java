package com.obtarel.moonshot.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.obtarel.moonshot.db.dao.SearchHistoryDao;
import com.obtarel.moonshot.db.helper.DataBaseHelper;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.activity.LaunchActivity;
import com.obtarel.moonshot.ui.activity.SearchActivity;
import com.obtarel.moonshot.ui.activity.SearchConditionActivity;
import com.hackadoll.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    private StandInServer server;
    private HomeActivity home;
    private ActivityController<SearchActivity> search;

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
        for (long end = System.currentTimeMillis() + 120000; server == null; Thread.sleep(500)) {
            try {
                server = StandInServer.start(18080);
            } catch (IllegalStateException e) {
                assertTrue("port 18080 stays busy", System.currentTimeMillis() < end);
            }
        }
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> launch.get().findViewById(R.id.start_link_txt_skip) != null || launch.get().isFinishing());
        if (!launch.get().isFinishing()) {
            launch.get().findViewById(R.id.start_link_txt_skip).performClick();
        }
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(launch.get()).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SearchActivity openSearch() throws Exception {
        PageDispatcher.launchActivity(home, PageDispatcher.ActivityType.ACTIVITY_SEARCH, null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        page(0);
        return search.get();
    }

    private SearchSubFragment page(final int position) throws Exception {
        waitFor(() -> SearchPagerFragment.fragmentCache3.get(position) != null
                && SearchPagerFragment.fragmentCache3.get(position).getActivity() == search.get());
        return (SearchSubFragment) SearchPagerFragment.fragmentCache3.get(position);
    }

    /** Waits until the page lists these titles, so a reload that never comes fails by time. */
    private static void assertTitles(final SearchSubFragment page, final String expected) throws Exception {
        waitFor(() -> expected.equals(titles(page)));
    }

    private static String titles(SearchSubFragment page) {
        StringBuilder sb = new StringBuilder();
        for (Article article : page.adapter.getArticles()) {
            if (article.getTitle() != null) {
                sb.append(article.getTitle()).append('|');
            }
        }
        return sb.toString();
    }

    @Test
    public void typedWordShowsSuggestionsThenResultsThatContainIt() throws Exception {
        final SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) openSearch().findViewById(R.id.search_src_text);
        input.setText("Star");
        waitFor(() -> input.getAdapter().getCount() > 0);
        assertEquals("Star Lancer", input.getAdapter().getItem(0));

        input.setText("Star Lancer");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTitles(page(0), "Robot series Star Lancer gets a second season|");
    }

    @Test
    public void conditionNarrowsEventResults() throws Exception {
        final SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) openSearch().findViewById(R.id.search_src_text);
        input.setText("event");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchSubFragment events = page(1);
        assertTitles(events, "Star Lancer voice actor talk show in Tokyo|Dungeon Bakery pop-up café in Osaka|");

        events.conditionButton.performClick();
        search.pause().stop();
        SearchConditionActivity condition = Robolectric.buildActivity(SearchConditionActivity.class,
                shadowOf(search.get()).getNextStartedActivity()).setup().get();
        SearchConditionFragment fragment = (SearchConditionFragment) PageDispatcher.findFragment(condition, PageDispatcher.FragmentType.FRAGMENT_SEARCH_CONDITION);
        Thread.sleep(150);
        fragment.mSpinnerPlace.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        fragment.mDecideBtn.performClick();
        search.restart().start().resume();
        assertTitles(events, "Star Lancer voice actor talk show in Tokyo|");
    }

    @Test
    public void pastWordsAreListedWhenTheBoxIsTapped() throws Exception {
        SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) openSearch().findViewById(R.id.search_src_text);
        input.setText("Dungeon Bakery");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.pause().stop().destroy();

        input = (SearchView.SearchAutoComplete) openSearch().findViewById(R.id.search_src_text);
        input.performClick();
        assertEquals(1, input.getAdapter().getCount());
        assertEquals("Dungeon Bakery", input.getAdapter().getItem(0));
    }

    @Test
    public void emptyWordIsRefused() throws Exception {
        SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) openSearch().findViewById(R.id.search_src_text);
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final SearchSubFragment news = page(0);
        waitFor(() -> news.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, news.adapter.getCount());
        assertEquals(0, SearchHistoryDao.getInstance().getRecentSearches().size());
        assertTrue(PageDispatcher.findFragment(search.get(), PageDispatcher.FragmentType.FRAGMENT_ARTICLE_SEARCH_KEYWORDS) != null);
    }
}

/*
 * Runs search, watch-list and read-later flows through Robolectric activity controllers, against a
 * local server started on port 18080 for each test. setUp resets the database, starts the server,
 * takes the launcher past its start screen, and builds the HomeActivity it starts. Each test then
 * builds the next activity from the intent the previous one started. The activity left behind is
 * paused and stopped, then restarted on return. Pages come from static fragment caches on the
 * pager fragments and are waited on through Requests.until, whose failures come from time rather
 * than from a single read.
 */
package com.obtarel.moonshot.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.obtarel.moonshot.AppHost;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.PrefsKey;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.db.dao.SearchHistoryDao;
import com.obtarel.moonshot.db.helper.DataBaseHelper;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.KeyWord;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.obtarel.moonshot.ui.menu.MenuData.ScreenTab;
import com.obtarel.moonshot.ui.util.TimeUtil;
import com.obtarel.moonshot.ui.activity.FavoriteAddActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;


import org.joda.time.DateTime;

import standin.api.StandInServer;

/**
 * Search, watch list and read-later screens against the stand-in server, from the launcher's first
 * run (start tutorial skipped) through the home screen, whose search button opens the search top.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /**
     * Started in setUp and stopped in tearDown; one test also stops it partway through so a
     * request is left unanswered.
     */
    private StandInServer server;
    /**
     * Kept so tests can pause, stop and restart home around the activities they open from it.
     */
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;
    /**
     * Set by openSearch or by the first test. page() compares cached fragments' activity against
     * it, so it must be the most recently built search.
     */
    private ActivityController<SearchActivity> search;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the server starts and the launcher runs, so no rows from an
        // earlier run are read.
        DataBaseHelper.resetDatabase(RuntimeEnvironment.getApplication());
        // Start is retried every half second while it throws IllegalStateException, which is taken
        // as the port still being held. The test fails once 120 seconds have passed.
        for (long end = System.currentTimeMillis() + 120000; server == null; Thread.sleep(500)) {
            try {
                server = StandInServer.start(18080);
            } catch (IllegalStateException e) {
                assertTrue("port 18080 stays busy", System.currentTimeMillis() < end);
            }
        }
        Requests.count();
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Either the skip link appears or the launcher finishes on its own; skip is clicked only
        // in the first case.
        Requests.until(() -> launch.get().findViewById(R.id.start_link_txt_skip) != null || launch.get().isFinishing());
        if (!launch.get().isFinishing()) {
            launch.get().findViewById(R.id.start_link_txt_skip).performClick();
        }
        // Home is built from the intent the launcher started, so it gets whatever the launcher put
        // on that intent.
        homeController = Robolectric.buildActivity(HomeActivity.class, shadowOf(launch.get()).getNextStartedActivity()).setup();
        home = homeController.get();
    }

    @After
    public void tearDown() {
        server.stop();
        // The settings and the database outlive the test in static fields; the next test class
        // starts from none.
        PreferenceConfig.clearAll();
        DataBaseHelper.resetDatabase(RuntimeEnvironment.getApplication());
    }

    private SearchActivity openSearch() throws Exception {
        // The dispatcher only records the start; the activity is then built by hand from the
        // intent Robolectric recorded.
        PageDispatcher.launchActivity(home, PageDispatcher.ActivityType.ACTIVITY_SEARCH, null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        // Returns only after page 0 belongs to the new activity, so callers never act on a page of
        // an older one.
        page(0);
        return search.get();
    }

    private SearchSubFragment page(final int position) throws Exception {
        // The cache is static and outlives activities, so a fragment from an earlier search is
        // refused; the getActivity() check waits for one made by the current activity.
        Requests.until(() -> SearchPagerFragment.fragmentCache3.get(position) != null
                && SearchPagerFragment.fragmentCache3.get(position).getActivity() == search.get());
        return (SearchSubFragment) SearchPagerFragment.fragmentCache3.get(position);
    }

    /** Waits until the page lists these titles, so a reload that never comes fails by time. */
    private static void assertTitles(final SearchSubFragment page, final String expected) throws Exception {
        Requests.until(() -> expected.equals(titles(page)));
    }

    private static String titles(SearchSubFragment page) {
        StringBuilder sb = new StringBuilder();
        for (Article article : page.adapter.getArticles()) {
            // Rows without a title are skipped, and each title is followed by '|'. For example,
            // rows with titles A and B give A|B|, which is the form every expected string here
            // uses.
            if (article.getTitle() != null) {
                sb.append(article.getTitle()).append('|');
            }
        }
        return sb.toString();
    }

    @Test
    public void homesSearchButtonOpensTheSearchTopWithNoWord() throws Exception {
        Requests.until(() -> home.findViewById(R.id.action_search) != null);
        home.findViewById(R.id.action_search).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The button must start the search activity by class name; the activity is then built from
        // that same intent.
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        final SearchTopKeywordsFragment top = (SearchTopKeywordsFragment) PageDispatcher.findFragment(search.get(),
                PageDispatcher.FragmentType.FRAGMENT_ARTICLE_SEARCH_KEYWORDS);
        // The top keywords fragment must be both present and visible on a fresh search screen.
        assertTrue(top != null && top.isVisible());
        assertEquals("", ((SearchView.SearchAutoComplete) search.get().findViewById(R.id.search_src_text)).getText().toString());
    }

    @Test
    public void typedWordShowsSuggestionsThenResultsThatContainIt() throws Exception {
        final SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) openSearch().findViewById(R.id.search_src_text);
        input.setText("Star");
        // Suggestions are read from the adapter behind the box once typing has been handled; the
        // first one must be the full word.
        Requests.until(() -> input.getAdapter().getCount() > 0);
        assertEquals("Star Lancer", input.getAdapter().getItem(0));

        input.setText("Star Lancer");
        // The search is sent with the editor action and then checked on the first results page.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTitles(page(0), "Robot series Star Lancer gets a second season|");
    }

    /** The texts that the list's rows show, as the list makes them. */
    private static String rowTexts(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter build each row afresh, so the
            // texts are what it produces now, not what happens to be on screen.
            texts(list.getAdapter().getView(i, null, list), sb);
        }
        return sb.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Text views are leaves: their text is added followed by '|'. View groups are walked depth
        // first, and any other view adds nothing.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void resultAndNoticeRowsShowTheirOwnTimeAndNoneOfNoTime() throws Exception {
        // What a row reads when it comes without its time.
        final String noTime = TimeUtil.formatElapsedText(TimeUtil.fromUnixSeconds(0));
        final SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) openSearch().findViewById(R.id.search_src_text);
        input.setText("Star Lancer");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchSubFragment news = page(0);
        assertTitles(news, "Robot series Star Lancer gets a second season|");
        String rows = rowTexts(news.listView);
        // '|1 hours ago|' must be a whole text of a row, bounded by the separators texts() writes,
        // and no text may read as a time of zero.
        assertTrue(rows, rows.contains("|1 hours ago|") && !rows.contains(noTime));
        // The search activity is torn down before home switches tabs, leaving home in front.
        search.pause().stop().destroy();

        home.selectTab(ScreenTab.SCREEN_TAB_NOTICE);
        final UserNoticeListFragment[] notices = new UserNoticeListFragment[1];
        // A one-element array holds the fragment so the lambda can assign it while waiting for the
        // notice row's text.
        Requests.until(() -> (notices[0] = (UserNoticeListFragment) PageDispatcher.findFragment(home, PageDispatcher.FragmentType.FRAGMENT_USERNOTICE)) != null
                && rowTexts(notices[0].mListView).contains("Welcome! Read how the app works."));
        assertTrue(!rowTexts(notices[0].mListView).contains(noTime));
    }

    @Test
    public void conditionNarrowsEventResults() throws Exception {
        final SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) openSearch().findViewById(R.id.search_src_text);
        input.setText("event");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results are read from pager page 1, not page 0.
        SearchSubFragment events = page(1);
        assertTitles(events, "Star Lancer voice actor talk show in Tokyo|Dungeon Bakery pop-up café in Osaka|");

        events.conditionButton.performClick();
        // Search is paused and stopped while the condition screen is in front, then restarted, so
        // the list is read again with the chosen condition.
        search.pause().stop();
        SearchConditionActivity condition = Robolectric.buildActivity(SearchConditionActivity.class,
                shadowOf(search.get()).getNextStartedActivity()).setup().get();
        SearchConditionFragment fragment = (SearchConditionFragment) PageDispatcher.findFragment(condition, PageDispatcher.FragmentType.FRAGMENT_SEARCH_CONDITION);
        // The fragment ignores spinner events within 100 ms of filling the spinners itself.
        Thread.sleep(150);
        // Index 1 is the second entry of the place spinner; the result must narrow from two titles
        // to one.
        fragment.mSpinnerPlace.setSelection(1);
        // Idling the main looper delivers the selection event before the decide button is clicked.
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
        // Exactly one entry must come back on tap: the word searched in the earlier, destroyed
        // activity.
        assertEquals(1, input.getAdapter().getCount());
        assertEquals("Dungeon Bakery", input.getAdapter().getItem(0));
    }

    @Test
    public void searchTopListsTheWordsTheUserSearched() throws Exception {
        SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) openSearch().findViewById(R.id.search_src_text);
        input.setText("Dungeon Bakery");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTitles(page(0), "Dungeon Bakery RPG hits one million players|");
        search.pause().stop().destroy();

        final SearchTopKeywordsFragment top = (SearchTopKeywordsFragment) PageDispatcher.findFragment(openSearch(),
                PageDispatcher.FragmentType.FRAGMENT_ARTICLE_SEARCH_KEYWORDS);
        // The keywords fragment is found from the newly built search. Its list of past words must
        // start with the word just searched, and the hot-keyword list must not be empty.
        Requests.until(() -> top.keywordAdapter.getCount() > 0);
        assertEquals("Dungeon Bakery", ((KeyWord) top.keywordAdapter.getItem(0)).getKeyword());
        assertTrue(top.hotKeywordAdapter.getCount() > 0);
    }

    @Test
    public void emptyWordIsRefused() throws Exception {
        SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) openSearch().findViewById(R.id.search_src_text);
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final SearchSubFragment news = page(0);
        // An empty word must still show the no-data layout, with no rows in the adapter.
        Requests.until(() -> news.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, news.adapter.getCount());
        // No history entry may be written for an empty word.
        assertEquals(0, SearchHistoryDao.getInstance().getRecentSearches().size());
        // The top keyword fragment is still found after the empty search.
        assertTrue(PageDispatcher.findFragment(search.get(), PageDispatcher.FragmentType.FRAGMENT_ARTICLE_SEARCH_KEYWORDS) != null);
    }

    /**
     * Opens the watch list from Home, which sends a user with no keyword on to the add screen, adds
     * the keyword there and comes back; the watch list's News tab is returned once it lists articles.
     */
    private FavoriteSubFragment watch(String keyword) throws Exception {
        home.selectTab(ScreenTab.SCREEN_TAB_FAVORITE);
        // The watch list's first page must belong to this home before the add screen's intent is
        // read.
        Requests.until(() -> FavoritePagerFragment.fragments.get(0) != null && FavoritePagerFragment.fragments.get(0).getActivity() == home);
        homeController.pause().stop();
        final ActivityController<FavoriteAddActivity> adding = Robolectric.buildActivity(FavoriteAddActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) adding.get().findViewById(R.id.search_src_text);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The add screen finishing is the sign the keyword was accepted.
        Requests.until(() -> adding.get().isFinishing());
        adding.pause().stop().destroy();
        // Home is restarted only after the add screen is destroyed, as a return to it would be.
        homeController.restart().start().resume();
        // The keyword's tabs can arrive after the pages were made, and new pages then take their
        // places, so the page is looked up again until one lists articles.
        Requests.until(() -> FavoritePagerFragment.fragments.get(0) != null && FavoritePagerFragment.fragments.get(0).getActivity() == home
                && ((FavoriteSubFragment) FavoritePagerFragment.fragments.get(0)).adapter.getCount() > 0);
        return (FavoriteSubFragment) FavoritePagerFragment.fragments.get(0);
    }

    @Test
    public void keywordAddedToWatchListShowsItsArticlesAndCanBeDeleted() throws Exception {
        final FavoriteSubFragment news = watch("Star Lancer");
        // The added keyword's article must appear in the News tab at index 1.
        assertEquals("Robot series Star Lancer gets a second season", news.adapter.getArticles().get(1).getTitle());
        // Looked at, the news tab has nothing new; the goods tab, not yet opened, has.
        PreferenceConfig.setFavoriteLastCheckTime(new DateTime(0));
        HomeActivity.refreshFooter(home);
        Requests.until(() -> PreferenceConfig.getBooleanPref(PrefsKey.NewFavoriteGoods));
        assertTrue(!PreferenceConfig.getBooleanPref(PrefsKey.NewFavoriteNews));

        // The add menu item reopens the add screen, which must now list the single keyword with a
        // delete button.
        shadowOf(home).clickMenuItem(R.id.action_favorite_add);
        homeController.pause().stop();
        FavoriteAddActivity deleting = Robolectric.buildActivity(FavoriteAddActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        final FavoriteAddFragment fragment = (FavoriteAddFragment) PageDispatcher.findFragment(deleting, PageDispatcher.FragmentType.FRAGMENT_FAVORITE_ADD);
        Requests.until(() -> fragment.favoriteListLayout.getChildCount() == 1);
        fragment.favoriteListLayout.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // The delete is confirmed through the positive button of the alert it raises.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A null list of keywords means it has not been loaded yet, so the wait holds until it is
        // loaded and empty.
        Requests.until(() -> fragment.favoriteKeywords != null && fragment.favoriteKeywords.isEmpty());
        assertEquals(0, fragment.favoriteListLayout.getChildCount());

        // Back on the watch list, the News tab no longer lists the deleted keyword's article.
        deleting.finish();
        homeController.restart().start().resume();
        Requests.until(() -> FavoritePagerFragment.fragments.get(0) != null
                && ((FavoriteSubFragment) FavoritePagerFragment.fragments.get(0)).adapter.getCount() == 0);
    }

    @Test
    public void newMarksStayWhenTheWatchListCheckFails() throws Exception {
        // Home's own check, sent as it opened, has had its answer.
        Requests.awaitIdle();
        // The goods mark is set and the last check put at zero before the server stops, so the
        // check that follows can only fail.
        PreferenceConfig.setBooleanPref(PrefsKey.NewFavoriteGoods, true);
        PreferenceConfig.setFavoriteLastCheckTime(new DateTime(0));
        server.stop();
        Requests.count();
        HomeActivity.refreshFooter(home);
        // Waits for the watch-list times request itself before the marks are read.
        Requests.awaitMethod("getWatchlistLatestTimes");
        assertTrue(PreferenceConfig.getBooleanPref(PrefsKey.NewFavoriteGoods));
        // The next check is not put off by ten minutes.
        assertEquals(0, PreferenceConfig.getFavoriteLastCheckTime().getMillis());
    }

    @Test
    public void watchedKeywordsGoodsShowOnTheGoodsTab() throws Exception {
        watch("Star Lancer");
        FavoritePagerFragment pager = (FavoritePagerFragment) PageDispatcher.findFragment(home, PageDispatcher.FragmentType.FRAGMENT_FAVORITE_PAGER);
        // The Goods ordinal serves as both the tab's index in the strip and the page's index in
        // the static cache.
        final int goods = FavoritePagerFragment$Tag.Goods.ordinal();
        ((ViewGroup) pager.slidingTabLayout.getChildAt(0)).getChildAt(goods).performClick();
        // The pager slides to the tab in the frames that the system draws.
        Requests.until(() -> {
            // One frame is drawn on each poll, so the pager's slide keeps moving while the test
            // waits.
            AppHost.frame(home);
            FavoriteSubFragment page = (FavoriteSubFragment) FavoritePagerFragment.fragments.get(goods);
            return page != null && page.adapter.getCount() > 1;
        });
        // The goods page's row 1 must carry the watched keyword's item title.
        assertEquals("Star Lancer 1/144 plastic model", ((FavoriteSubFragment) FavoritePagerFragment.fragments.get(goods)).adapter.getArticles().get(1).getTitle());
    }

    @Test
    public void articleAddedToReadLaterIsListedAndCanBeDeleted() throws Exception {
        SearchView.SearchAutoComplete input = (SearchView.SearchAutoComplete) openSearch().findViewById(R.id.search_src_text);
        input.setText("Star Lancer");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchSubFragment news = page(0);
        assertTitles(news, "Robot series Star Lancer gets a second season|");
        final String id = news.adapter.getArticles().get(1).getArticleId();
        // The button is clicked on a freshly made row view. The result is read from
        // ArticleStateCache rather than from the screen.
        news.adapter.getView(1, null, news.listView).findViewById(R.id.article_read_it_later_btn).performClick();
        Requests.until(() -> ArticleStateCache.isReadLater(id));
        search.pause().stop().destroy();

        home.selectTab(ScreenTab.SCREEN_TAB_READ_IT_LATER);
        // Idling the main looper lets the tab switch add the read-later fragment before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final ReadItLaterListFragment list = (ReadItLaterListFragment) PageDispatcher.findFragment(home, PageDispatcher.FragmentType.FRAGMENT_READ_IT_LATER);
        // The list must reach two entries, with the saved article at index 1.
        Requests.until(() -> list.adapter.getCount() == 2);
        assertEquals(id, list.adapter.getItem(1).getArticleId());
        list.adapter.getView(1, null, list.listView).findViewById(R.id.article_read_it_later_btn).performClick();
        Requests.until(() -> list.adapter.getCount() == 1);
        // Deleting drops the count from 2 to 1 and clears the article's read-later state in the
        // cache.
        assertTrue(!ArticleStateCache.isReadLater(id));
        // Only the header margin is left: the list says it is empty.
        assertEquals(View.VISIBLE, list.nodataLayout.getVisibility());
        // A refresh after the delete brings the count from 1 to 0.
        list.onRefresh();
        Requests.until(() -> list.adapter.getCount() == 0);
    }
}

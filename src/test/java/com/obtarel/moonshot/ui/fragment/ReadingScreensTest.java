/*
 * Drives the app's reading screens under Robolectric against a local server on port 18080, and
 * records the last path segment of each finished network request so tests can wait on which RPCs
 * ran. Each test starts at the launcher through startHome and then polls with waitUntil, which
 * advances the main looper and sleeps in turn so background responses can land. Helpers find the
 * shown list page, article page or ranking fragment and click rows the way a reader would. Later
 * helpers build on earlier ones: openArticle needs a tab that already holds rows, and openRanking
 * and showGenres need the homeController that startHome sets.
 */
package com.obtarel.moonshot.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hackadoll.R;
import com.obtarel.moonshot.AppHost;
import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.db.dao.TweetArticleDao;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.ArticleImageViewerActivity;
import com.obtarel.moonshot.ui.activity.ArticlePagerActivity;
import com.obtarel.moonshot.ui.activity.EndcardImageViewerActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.activity.LaunchActivity;
import com.obtarel.moonshot.ui.activity.RankingSettingActivity;
import com.obtarel.moonshot.ui.adapter.RankingAdapter;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.obtarel.moonshot.ui.data.EndCardManager;
import com.obtarel.moonshot.ui.util.TimeUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.api.StandInServer;

/**
 * The reading screens from the app's start against the stand-in server: the launcher creates the
 * user and opens home; its tabs, labelled with their time, list the articles, refresh and page on;
 * ranking and its settings, each genre's tab listing its own articles; the article pager, its
 * read-later, tune and tweet; the image viewer; an unlocked end card.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingScreensTest {
    /**
     * Started in setUp and stopped in tearDown, so no test shares a running server with another.
     */
    private StandInServer server;
    /** RPC methods the app has called, in order. */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Pages of a Home that another test left undestroyed stay in the static page cache.
        HomeArticleListFragment.fragmentCache.clear();
        server = StandInServer.start(18080);
        // The list pages register in static maps, which outlive the activities of earlier tests.
        HomeArticleListFragment.fragmentCache.clear();
        RankingFragment.fragmentCache2.clear();
        // Volley calls this for each finished request, whether it succeeded or failed. It appends
        // the text after the URL's last '/', so a URL ending in /discoverArticles adds
        // "discoverArticles". A URL with no '/' is added whole, because lastIndexOf gives -1 and
        // substring(0) keeps everything.
        RequestManager.getQueue().addRequestFinishedListener(request -> {
            String url = request.getUrl();
            calls.add(url.substring(url.lastIndexOf('/') + 1));
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 500 times, and each round runs 10 ms of main-looper time and then sleeps 10 ms
     * of real time so network threads can deliver responses. It stops after about 5 s of real
     * sleep, or at once on interrupt. It then checks the condition one last time with assertTrue,
     * so a timeout fails the test instead of returning quietly.
     */
    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Intent of the next activity the app started, once it has started one. */
    static Intent nextStarted(Activity from) {
        // Peeking leaves the intent queued and getNextStartedActivity then removes it, so a second
        // call waits for a later start instead of returning the same intent.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible before
        // it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Kept so tests can deliver a new intent to Home, or pause and resume it around another
     * activity, as openRanking and showGenres do.
     */
    private ActivityController<HomeActivity> homeController;

    /** Starts the launcher past the first-run screens and opens the home screen it leads to. */
    HomeActivity startHome() {
        PreferenceConfig.setInitializePhase(1);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The launcher's network work runs while this waits; Home is then built from the exact
        // intent the launcher started, with whatever extras it carries.
        Intent home = nextStarted(launch);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        homeController = Robolectric.buildActivity(HomeActivity.class, home).setup();
        return homeController.get();
    }

    static HomeArticleSubListFragment shownPage(HomeActivity home, PageDispatcher.FragmentType type) {
        // The outer list is found by fragment type. The page is whichever one the pager shows now,
        // and it can be null until the adapter has created it, which is why callers check for
        // null.
        HomeArticleListFragment list = (HomeArticleListFragment) PageDispatcher.findFragment(home, type);
        Fragment page = list.pagerAdapter.getFragment(list.viewPager.getCurrentItem());
        return (HomeArticleSubListFragment) page;
    }

    /**
     * Counts content rows. Header margins, banners and the bottom row are skipped, and every other
     * type counts, end cards included. For [HeaderMargin, A, Banner, B, Bottom] it returns 2.
     */
    static int articleRows(HomeArticleSubListFragment page) {
        int rows = 0;
        for (Article a : page.adapter.getArticles()) {
            Article.Type t = a.getTypeEnum();
            rows += t == Article.Type.HeaderMargin || t == Article.Type.Banner || t == Article.Type.Bottom ? 0 : 1;
        }
        return rows;
    }

    @Test
    public void homeTabsShowEachFeedsArticles() {
        final HomeActivity home = startHome();
        // Waits until the first tab's page exists, has an adapter and holds at least one content
        // row.
        waitUntil(() -> {
            HomeArticleSubListFragment page = shownPage(home, PageDispatcher.FragmentType.FRAGMENT_TYPE_HOME_LIST);
            return page != null && page.adapter != null && articleRows(page) > 0;
        });
        HomeArticleListFragment list = (HomeArticleListFragment) PageDispatcher.findFragment(home,
                PageDispatcher.FragmentType.FRAGMENT_TYPE_HOME_LIST);
        // More than one tab means publish-index tabs were added beside the first one.
        assertTrue(list.pagerAdapter.getCount() > 1);
        assertNotNull(list.slidingTabLayout);
    }

    @Test
    public void homeTabsReadHomeThenTheTimeOfTheirPublishIndex() {
        HomeActivity home = startHome();
        firstHomeTab(home);
        HomeArticleListFragment list = (HomeArticleListFragment) PageDispatcher.findFragment(home,
                PageDispatcher.FragmentType.FRAGMENT_TYPE_HOME_LIST);
        // The tab layout's first child is the strip that holds one view per tab.
        ViewGroup tabs = (ViewGroup) list.slidingTabLayout.getChildAt(0);
        assertEquals(home.getString(R.string.menu_title_home), tabText(tabs, 0));
        // Tab 1's index entry is text that is parsed as an int of Unix time, and the tab title
        // must equal that time as TimeUtil formats it. Non-numeric text, or a value past
        // Integer.MAX_VALUE, would throw here.
        String index = list.pagerAdapter.getIndexList().get(1);
        assertEquals(TimeUtil.formatUnixDateTime(Integer.parseInt(index)), tabText(tabs, 1));
    }

    static String tabText(ViewGroup tabs, int position) {
        // Reads the label TextView inside the tab view at that position.
        return ((TextView) tabs.getChildAt(position).findViewById(R.id.sliding_tab_text)).getText().toString();
    }

    /** The home list's first tab once its first page has been shown. */
    HomeArticleSubListFragment firstHomeTab(HomeActivity home) {
        // The one-element array lets the lambda hand the found page back, because a lambda cannot
        // assign a local variable.
        final HomeArticleSubListFragment[] page = new HomeArticleSubListFragment[1];
        waitUntil(() -> (page[0] = shownPage(home, PageDispatcher.FragmentType.FRAGMENT_TYPE_HOME_LIST)) != null
                && page[0].adapter != null && articleRows(page[0]) > 0);
        return page[0];
    }

    @Test
    public void pullToRefreshAndScrollingToTheEndLoadMore() {
        final HomeArticleSubListFragment page = firstHomeTab(startHome());
        final int firstPage = articleRows(page);

        // Cleared first, so the wait below only sees a discoverArticles call made by this refresh.
        calls.clear();
        page.onRefresh();
        waitUntil(() -> calls.contains("discoverArticles") && !page.loading);
        // A refresh reloads the first page instead of appending to it, so the row count must equal
        // the first load.
        assertEquals(firstPage, articleRows(page));

        scrollToEnd(page);
        // scrollToEnd appends the next page, so the rows grow past the first page.
        assertTrue(articleRows(page) > firstPage);
    }

    /** The article page the pager shows. */
    static ArticleDetailFragment shownArticle(ArticlePagerActivity pager) {
        // The pager keeps neighbouring article pages alive with their views, so only the
        // user-visible hint tells the shown page apart. Returns null while no page is visible yet.
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleDetailFragment && f.getUserVisibleHint() && f.getView() != null) {
                return (ArticleDetailFragment) f;
            }
        }
        return null;
    }

    /** Scrolls the page to its end, as the reader does, and waits for the next page. */
    void scrollToEnd(final HomeArticleSubListFragment page) {
        calls.clear();
        int total = page.listView.getCount();
        // Fakes the list's scroll callback with the last three rows visible. For a total of 20,
        // the first visible row is 17 and rows 17 to 19 show, which reaches the end of the list.
        shadowOf(page.listView).getOnScrollListener().onScroll(page.listView, total - 3, 3, total);
        // Waits until the fetch has been sent and the page's loading flag has dropped, so the new
        // rows are appended before this returns.
        waitUntil(() -> calls.contains("discoverArticles") && !page.loading);
    }

    /** The first home tab with at least three articles to page through, older pages loaded as needed. */
    HomeArticleSubListFragment homeTabToRead(HomeActivity home) {
        HomeArticleSubListFragment page = firstHomeTab(home);
        // Three displayable articles are needed, because the tests open index 0, or open index 1
        // and swipe to index 2.
        while (ArticleAction.filterDisplayableArticles(page.adapter.getArticles()).size() < 3) {
            scrollToEnd(page);
        }
        return page;
    }

    /** Taps the row of the list's article at the given index among those the pager pages through. */
    static ArticlePagerActivity openArticle(HomeActivity home, HomeArticleSubListFragment page, int index) {
        // index counts displayable articles only. indexOf maps the article back to its row in the
        // full adapter list, which also holds margins, banners and other non-article rows.
        Article article = ArticleAction.filterDisplayableArticles(page.adapter.getArticles()).get(index);
        int row = page.adapter.getArticles().indexOf(article);
        // The row view is built fresh through getView and its article area is clicked, as a tap
        // would do, without the ListView needing to lay the row out.
        page.adapter.getView(row, null, page.listView).findViewById(R.id.article).performClick();
        // Robolectric records started activities without creating them, so the pager is built by
        // hand from Home's started intent.
        ArticlePagerActivity pager = open(ArticlePagerActivity.class, nextStarted(home));
        final ViewPager viewPager = (ViewPager) pager.findViewById(R.id.view_pager);
        // Waits for the pager to hold more than one page and to show the tapped article, so a
        // swipe has a neighbour to move to.
        waitUntil(() -> viewPager.getAdapter().getCount() > 1 && shownArticle(pager) != null
                && shownArticle(pager).article.equals(article));
        return pager;
    }

    @Test
    public void tappingAnArticleOpensThePagerOnItAndSwipingMovesToTheNext() {
        HomeActivity home = startHome();
        HomeArticleSubListFragment page = homeTabToRead(home);
        // Index 2 among the displayable articles follows the opened index 1, because the pager
        // pages through them in that order.
        final Article next = ArticleAction.filterDisplayableArticles(page.adapter.getArticles()).get(2);

        ArticlePagerActivity pager = openArticle(home, page, 1);
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.view_pager);
        // A swipe is simulated by moving the current item forward by one.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        waitUntil(() -> shownArticle(pager) != null && shownArticle(pager).article.equals(next));
    }

    /** Opens the ranking from Home's footer, once its first tab lists ranked articles. */
    RankingFragment openRanking(HomeActivity home) {
        // Home's first tab must have loaded before its footer is used.
        firstHomeTab(home);
        home.findViewById(R.id.foot_rank).performClick();
        // The footer tap starts Home again. That intent is delivered to the existing Home through
        // newIntent instead of building a second activity.
        homeController.newIntent(nextStarted(home));
        final HomeArticleSubListFragment[] page = new HomeArticleSubListFragment[1];
        // Checks the ranking fragment, its shown page, the adapter and the rows in that order, so
        // each cast and call has something to work on.
        waitUntil(() -> PageDispatcher.findFragment(home, PageDispatcher.FragmentType.FRAGMENT_RANKING) != null
                && (page[0] = shownPage(home, PageDispatcher.FragmentType.FRAGMENT_RANKING)) != null
                && page[0].adapter != null && articleRows(page[0]) > 0);
        assertTrue(page[0].adapter instanceof RankingAdapter);
        return (RankingFragment) PageDispatcher.findFragment(home, PageDispatcher.FragmentType.FRAGMENT_RANKING);
    }

    /**
     * Opens the ranking settings from the last tab, taps the genres whose check is to change so
     * that genre i shows when shown[i], leaves, and waits for the tabs loaded again.
     */
    void showGenres(HomeActivity home, final RankingFragment ranking, boolean... shown) {
        // The last ranking tab is the one that hosts the button to the settings.
        final int last = ranking.pagerAdapter.getCount() - 1;
        ranking.viewPager.setCurrentItem(last);
        waitUntil(() -> findGo(home) != null);
        // findGo is called again instead of being kept, because the wait only proved that one
        // exists.
        findGo(home).getView().performClick();
        // Home is paused while the settings screen shows and is resumed afterwards, the lifecycle
        // a real switch between activities gives. The wait after resume expects the headers to be
        // fetched again.
        homeController.pause();

        ActivityController<RankingSettingActivity> settings = Robolectric.buildActivity(RankingSettingActivity.class, nextStarted(home)).setup();
        final RankingSettingFragment setting = (RankingSettingFragment) PageDispatcher.findFragment(settings.get(),
                PageDispatcher.FragmentType.FRAGMENT_RANKING_SETTING);
        // headers becomes non-null once the genre list has loaded.
        waitUntil(() -> setting.headers != null);
        // Starts at 1 for the settings tab, which stays whatever the genres are, and each shown
        // genre adds one. So (false, true, true) expects 3 tabs.
        int count = 1;
        for (int i = 0; i < shown.length; i++) {
            // Only rows whose check differs are clicked, because a click toggles the check.
            // getChildAt(i) assumes that row i is laid out as child i.
            if (setting.listView.isItemChecked(i) != shown[i]) {
                setting.listView.performItemClick(setting.listView.getChildAt(i), i, i);
            }
            count += shown[i] ? 1 : 0;
        }
        // Back finishes the settings screen, and the wait confirms it.
        settings.get().onBackPressed();
        waitUntil(() -> settings.get().isFinishing());

        calls.clear();
        homeController.resume();
        final int tabs = count;
        waitUntil(() -> calls.contains("getUserPopularHeaders") && ranking.pagerAdapter.getCount() == tabs);
    }

    @Test
    public void aRankingTabShowsRankedArticlesAndTheRankingSettingChangesThem() {
        final HomeActivity home = startHome();
        final RankingFragment ranking = openRanking(home);
        assertTrue(calls.contains("getPopularArticles"));
        // Index entries start with their genre, so comparing entry 0 shows whether the first tab
        // changed.
        final String firstGenre = ranking.pagerAdapter.getIndexList().get(0);
        // Hides genre 0 and shows genres 1 and 2, which leaves 3 tabs.
        showGenres(home, ranking, false, true, true);
        assertTrue(!ranking.pagerAdapter.getIndexList().get(0).equals(firstGenre));
    }

    @Test
    public void eachRankingTabListsItsOwnGenreAfterTheGenresChange() {
        final HomeActivity home = startHome();
        final RankingFragment ranking = openRanking(home);
        // The genres start as Anime, Games and Comics, in that order.
        tabsListTheirGenres(ranking, "Anime", "Games", "Comics");
        showGenres(home, ranking, true, false, true);
        tabsListTheirGenres(ranking, "Anime", "Comics");
        // Hiding every genre leaves only the settings tab. Showing two again then checks that each
        // rebuilt tab still lists its own genre.
        showGenres(home, ranking, false, false, false);
        showGenres(home, ranking, true, false, true);
        tabsListTheirGenres(ranking, "Anime", "Comics");
    }

    /** Taps each genre's tab in turn: its page lists that genre's ranked articles alone. */
    static void tabsListTheirGenres(final RankingFragment ranking, String... genres) {
        ViewGroup tabs = (ViewGroup) ranking.slidingTabLayout.getChildAt(0);
        for (int i = 0; i < genres.length; i++) {
            final int position = i;
            // The click on the tab makes the pager move to it.
            tabs.getChildAt(i).performClick();
            final HomeArticleSubListFragment[] page = new HomeArticleSubListFragment[1];
            // The pager slides to the tapped tab in drawn frames.
            waitUntil(() -> {
                AppHost.frame(ranking.getActivity());
                // The page at the tapped position must exist, hold rows and have finished loading
                // before its articles are checked.
                return (page[0] = (HomeArticleSubListFragment) ranking.pagerAdapter.getFragment(position)) != null
                        && page[0].adapter != null && articleRows(page[0]) > 0 && !page[0].loading;
            });
            // A ranking tab's index entry starts with the genre name and a comma, for example
            // "Anime,".
            assertTrue(ranking.pagerAdapter.getIndexList().get(i).startsWith(genres[i] + ","));
            for (Article article : ArticleAction.filterDisplayableArticles(page[0].adapter.getArticles())) {
                // Every displayable article on the tab must carry that genre, and the article
                // title is the failure message.
                assertEquals(article.getTitle(), genres[i], article.getCategory());
            }
        }
    }

    static RankingGoFragment findGo(HomeActivity home) {
        // Returns the first RankingGoFragment that has a view, or null while none has been
        // created.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankingGoFragment && f.getView() != null) {
                return (RankingGoFragment) f;
            }
        }
        return null;
    }

    /** Taps a view of the shown article page; a development build first asks for an OK, which is given. */
    static void tap(ArticleDetailFragment detail, int viewId) {
        // Takes the latest dialog before the tap, so a dialog left from earlier is not taken for
        // the new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        detail.getView().findViewById(viewId).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Only a newly shown dialog is confirmed. With no new dialog, the tap took effect
        // directly.
        if (confirm != null && confirm != before && confirm.isShowing()) {
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void readLaterTuneAndShareActOnTheArticle() {
        HomeActivity home = startHome();
        ArticlePagerActivity pager = openArticle(home, homeTabToRead(home), 0);
        ArticleDetailFragment detail = shownArticle(pager);
        // Id and type are read first, because the caches and the DAO checked below are keyed by
        // them.
        final String id = detail.article.getArticleId();
        final String type = detail.article.getType();

        calls.clear();
        tap(detail, R.id.read_it_later_btn_container);
        // Read-later counts as done once its RPC has finished and the state cache marks the
        // article.
        waitUntil(() -> calls.contains("sendReadLaterArticle") && ArticleStateCache.isReadLater(id));

        calls.clear();
        tap(detail, R.id.tune_btn_yes_container);
        waitUntil(() -> calls.contains("sendBonusActivity"));
        // One tap on yes must give a tune count of exactly 1.
        assertEquals(1, (int) ArticleStateCache.getTuneCount(id, type));

        tap(detail, R.id.btn_tweet);
        // The tweet is confirmed through the DAO's record for this id and type.
        waitUntil(() -> TweetArticleDao.getInstance().hasTweet(id, type));

        // The full page: its tweets button, tapped while the bar has faded out for a scroll, still
        // opens the tweets once the bar is back.
        tap(detail, R.id.btn_more_read);
        final ArticleFullNavigationBarFragment bar = detail.fullNavigationBarFragment;
        waitUntil(() -> bar.getView() != null);
        // onScrollStarted fades the bar, and the first click happens while it is faded. The second
        // click, after the bar is fully opaque again, must show the tweet pop-up.
        bar.onScrollStarted();
        waitUntil(bar::isFaded);
        bar.tweetButton.performClick();
        bar.onScrollFinished();
        waitUntil(() -> bar.getAlpha() == 1F);
        assertTrue(bar.tweetButton.isEnabled());
        bar.tweetButton.performClick();
        assertEquals(View.VISIBLE, detail.holder.tweetPopUp.getVisibility());
    }

    @Test
    public void anArticleImageOpensInTheViewer() {
        HomeActivity home = startHome();
        ArticlePagerActivity pager = openArticle(home, homeTabToRead(home), 0);
        // The header image is the tap target that starts the image viewer.
        shownArticle(pager).getView().findViewById(R.id.header_image).performClick();

        final ArticleImageViewerActivity viewer = open(ArticleImageViewerActivity.class, nextStarted(pager));
        // Done once a viewer fragment has its image view and reports isAtEdge.
        waitUntil(() -> {
            for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
                if (f instanceof ArticleImageViewerFragment && ((ArticleImageViewerFragment) f).imageView != null
                        && ((ArticleImageViewerFragment) f).isAtEdge()) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The end card row of the first publish index in the list that has three articles. */
    static Article endCardWithThreeArticles(HomeArticleSubListFragment page) {
        // Tries every row, but returns only an EndCard row that has at least three displayable
        // articles with its index, taking the first in list order. With articles of index X, X, Y,
        // X and an end card for X, the count is 3 and that card is returned. Null means no such
        // card has loaded yet.
        for (Article card : page.adapter.getArticles()) {
            int articles = 0;
            for (Article a : ArticleAction.filterDisplayableArticles(page.adapter.getArticles())) {
                articles += card.getIndex().equals(a.getIndex()) ? 1 : 0;
            }
            if (card.getTypeEnum() == Article.Type.EndCard && articles >= 3) {
                return card;
            }
        }
        return null;
    }

    @Test
    public void anEndCardOpensOnceThreeArticlesOfItsIndexWereRead() {
        HomeActivity home = startHome();
        HomeArticleSubListFragment page = firstHomeTab(home);
        // Loads older pages until such an end card appears, one page per round.
        while (endCardWithThreeArticles(page) == null) {
            scrollToEnd(page);
        }
        Article card = endCardWithThreeArticles(page);
        List<Article> articles = ArticleAction.filterDisplayableArticles(page.adapter.getArticles());
        // Walks the displayable list and opens the first three articles that share the card's
        // index. i indexes the same filtered list that openArticle uses, so each tap reaches that
        // article.
        for (int i = 0, opened = 0; opened < 3; i++) {
            if (card.getIndex().equals(articles.get(i).getIndex())) {
                openArticle(home, page, i);
                opened++;
            }
        }
        // After those three reads the end card manager must report enough articles for the card's
        // index.
        assertTrue(EndCardManager.getInstance().hasEnoughArticles(card.getIndex()));

        // The card's row is located in the full adapter list, the same list the row views are
        // built from.
        int row = page.adapter.getArticles().indexOf(card);
        page.adapter.getView(row, null, page.listView).findViewById(R.id.article).performClick();
        final EndcardImageViewerActivity viewer = open(EndcardImageViewerActivity.class, nextStarted(home));
        // The viewer's image becoming visible means the card opened.
        waitUntil(() -> viewer.findViewById(R.id.image_viewer_image).getVisibility() == View.VISIBLE);
    }
}

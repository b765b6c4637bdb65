/*
 * Runs the app's reward screens under Robolectric against a local server on port 18080: badges,
 * presents and serial codes, the game center and its gacha links, gifts, notices, service info,
 * invites and reading points. setUp wipes the database and the caches, starts the server, runs the
 * launcher past the first-run screens and builds Home from the intent it started. tearDown
 * destroys Home before stopping the server. Tests open a screen through Home's menu tabs with
 * open, trigger app actions or API calls, and wait with Requests.until on listener results or view
 * state. started and launched read an activity's started intents in order and drop the ones that
 * do not match.
 */
package com.obtarel.moonshot.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.android.volley.Response;
import com.obtarel.moonshot.action.PointAction;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.db.helper.DataBaseHelper;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.model.GetPointResponse;
import com.obtarel.moonshot.ui.activity.BadgeViewerActivity;
import com.obtarel.moonshot.ui.activity.GameCenterWebViewActivity;
import com.obtarel.moonshot.ui.activity.GiftCollectionActivity;
import com.obtarel.moonshot.ui.activity.GiftImageViewerActivity;
import com.obtarel.moonshot.ui.activity.GiftVoicePlayerActivity;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.obtarel.moonshot.media.SoundPoolFamiliar;
import com.obtarel.moonshot.model.Gift;
import com.obtarel.moonshot.model.UserNotice;
import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.db.dao.ReadArticleLogDao;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.obtarel.moonshot.ui.cache.BadgeStateCache;
import com.obtarel.moonshot.ui.cache.GiftStateCache;
import com.obtarel.moonshot.db.dao.ReadUserNoticeDao;
import com.obtarel.moonshot.ui.activity.GeneralWebViewActivity;
import com.obtarel.moonshot.ui.activity.SettingInfoActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.activity.LaunchActivity;
import com.obtarel.moonshot.ui.menu.MenuData.ScreenTab;
import com.hackadoll.R;
import com.obtarel.moonshot.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.api.StandInServer;

/**
 * The reward screens against the stand-in server, opened from the home screen's menu tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {

    private StandInServer server;
    /**
     * Built in setUp for each test, and kept so tearDown can pause, stop and destroy Home.
     */
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    /** Sends one request through the app's API and waits for its answer. */
    static <T> void call(Consumer<Response.Listener<T>> request) throws Exception {
        // A one-element array carries the flag out of the listener lambda. Only a success listener
        // is passed, so an error answer never sets it.
        final boolean[] answered = {false};
        request.accept(response -> answered[0] = true);
        Requests.until(() -> answered[0]);
    }

    /** The next intent started from the activity that the test looks for, past the comic tutorials that screens open. */
    static Intent started(android.app.Activity from, java.util.function.Predicate<Intent> wanted) {
        // Each getNextStartedActivity call removes the intent it returns. Non-matching intents,
        // such as tutorial screens, are dropped for good, and a later lookup starts after the
        // match.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (wanted.test(intent)) {
                return intent;
            }
        }
        // Reached when the queue runs out without a match.
        throw new AssertionError("not started");
    }

    static Intent started(android.app.Activity from, Class<?> target) {
        // Implicit intents have no component, so they never match a class.
        return started(from, intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName()));
    }

    static <T extends android.app.Activity> T launched(android.app.Activity from, Class<T> target) {
        // setup() drives the new activity through create, start, resume and visible.
        return Robolectric.buildActivity(target, started(from, target)).setup().get();
    }

    @Before
    public void setUp() throws Exception {
        // A new user, as after an account deletion: the database and the caches that outlive a test.
        DataBaseHelper.resetDatabase(RuntimeEnvironment.getApplication());
        ArticleStateCache.clearAllCaches();
        GiftStateCache.clearGiftCache(false);
        BadgeStateCache.clearBadgeCache(false);
        // Home's pages would otherwise remain in the static cache from an earlier test's
        // undestroyed Home.
        HomeArticleListFragment.fragmentCache.clear();
        AppHost.clearSettings();
        server = StandInServer.start(18080);
        // The app's start past the first-run screens: the launcher creates the user and opens Home.
        PreferenceConfig.setInitializePhase(1);
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Waits until the launcher, after its requests, has started another activity.
        Requests.until(() -> shadowOf(launch).peekNextStartedActivity() != null);
        // Home is built from the launcher's HomeActivity intent, and any other intent started
        // before it is skipped.
        homeController = Robolectric.buildActivity(HomeActivity.class, started(launch, HomeActivity.class)).setup();
        home = homeController.get();
    }

    @After
    public void tearDown() {
        // Home's pages leave the static page cache only when they are destroyed.
        homeController.pause().stop().destroy();
        server.stop();
        // Leaves the before-user-creation preference set to true for whichever test runs next.
        PreferenceConfig.setBeforeCreateUser(true);
    }

    private Fragment open(ScreenTab tab) {
        home.selectTab(tab);
        // idle() runs the posted work, including the tab switch's fragment transaction, before the
        // fragment is looked up by the tab's fragment type.
        shadowOf(Looper.getMainLooper()).idle();
        return PageDispatcher.findFragment(home, tab.fragmentType);
    }

    @Test
    public void badgeEarnedOnServerShowsInGridAndOpensViewer() throws Exception {
        // Zeroes the last bonus time before the login points are awarded; the badge listed below
        // is expected from that award.
        PreferenceConfig.setLastSendLoginBonusTime(0);
        PointAction.awardLoginPoints();
        final GridView grid = (GridView) open(ScreenTab.SCREEN_TAB_BADGE).getView().findViewById(R.id.badge_grid);
        Requests.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);

        // Clicking the first badge's freshly built view starts the badge viewer.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        BadgeViewerActivity activity = launched(home, BadgeViewerActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // One earned badge gives a viewer with a single page titled "Regular".
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Regular", activity.getSupportActionBar().getTitle());
    }

    /** Sends a serial code and waits for the dialog that answers it. */
    private AlertDialog sendCode(PresentListFragment presents, String code, int message) throws Exception {
        presents.codeInput.setText(code);
        presents.sendButton.performClick();
        // The resource message is resolved first, and the wait matches the latest dialog's text
        // against it, so an older dialog with another message does not satisfy it.
        String expected = home.getString(message);
        Requests.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && expected.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void presentListShowsPresentsAndSerialCodeAddsOne() throws Exception {
        final PresentListFragment presents = (PresentListFragment) open(ScreenTab.SCREEN_TAB_PRESENT);
        // The list starts with one present.
        Requests.until(() -> presents.adapter.getCount() == 1);

        // An invalid code is answered with the invalid message and adds no present.
        sendCode(presents, "NOT-A-CODE", R.string.present_message_serial_code_invalid).dismiss();
        assertEquals(1, presents.adapter.getCount());

        // The dialog for a valid code is confirmed with its positive button. After that the list
        // reloads to two presents, with the new one first.
        sendCode(presents, "MOON-2026", R.string.present_message_serial_code_received)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Requests.until(() -> presents.adapter.getCount() == 2);
        assertEquals("Dungeon Bakery item code", presents.adapter.getItem(0).getTitle());
    }

    private WebView openFirstGame() throws Exception {
        final GameCenterFragment games = (GameCenterFragment) open(ScreenTab.SCREEN_TAB_GAME_CENTER);
        // Two games have loaded and the pager has a child view to click.
        Requests.until(() -> games.adapter.getCount() == 2 && games.viewPager.getChildCount() > 0);
        games.viewPager.getChildAt(0).performClick();
        GameCenterWebViewActivity game = launched(home, GameCenterWebViewActivity.class);
        return (WebView) game.findViewById(R.id.webView);
    }

    @Test
    public void gachaWithoutPointsOrTransactionAnswersTheGameSo() throws Exception {
        final WebView web = openFirstGame();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // With no open transaction, the close is answered at once with closed(null), the name
        // taken from the callback parameter.
        client.shouldOverrideUrlLoading(web, "ms://closeGachaTransaction?gachaMode=normal&callback=closed");
        assertEquals("javascript:closed(null)", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "ms://openGachaTransaction?gameId=gm1&callback=opened");
        // With no points, opening is answered with false after a server round trip, and no
        // transaction id is kept.
        Requests.until(() -> "javascript:opened(false)".equals(shadowOf(web).getLastLoadedUrl()));
        assertNull(PreferenceConfig.getHgcTransactionId());
    }

    /** The link into the app (ms://) that the page offers for a command, as a tap on it reaches the WebView. */
    private static Uri link(String pageUrl, String command) throws Exception {
        String page;
        try (InputStream in = new URL(pageUrl).openStream()) {
            // The \A delimiter makes the whole stream a single token, so next() returns the full
            // page.
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        Matcher link = Pattern.compile("href=\"(ms://" + command + "\\?[^\"]*)\"").matcher(page);
        // Fails, with the command as message, when the page has no such link.
        assertTrue(command, link.find());
        return Uri.parse(link.group(1));
    }

    @Test
    public void gameListShowsGamesAndGachaRunsFromTheGamesPage() throws Exception {
        final WebView web = openFirstGame();
        String page = shadowOf(web).getLastLoadedUrl();
        // The first game's page is served by the local server under /page/game/gm1.
        assertEquals("http://127.0.0.1:18080/page/game/gm1", page);
        final Uri open = link(page, "openGachaTransaction"), close = link(page, "closeGachaTransaction");

        // Grants 100 points through the debug API and waits for the answer, so the gacha opens
        // with points.
        call((Response.Listener<GetPointResponse> answer) -> APIRequestManager.debugPoint(100, answer, null, null));
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, open.toString());
        // Callback names come from the page's own links, and an open with points is answered with
        // true.
        Requests.until(() -> ("javascript:" + open.getQueryParameter("callback") + "(true)").equals(shadowOf(web).getLastLoadedUrl()));
        client.shouldOverrideUrlLoading(web, close.toString());
        // Closing is answered with a JSON object argument, and afterwards no transaction id is
        // stored.
        Requests.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:" + close.getQueryParameter("callback") + "({"));
        assertNull(PreferenceConfig.getHgcTransactionId());
    }

    @Test
    public void giftOpensItsImageOrPlaysItsVoice() throws Exception {
        // Two debug gifts are granted, each awaited, before the collection opens.
        call((Response.Listener<Void> answer) -> APIRequestManager.debugGift(answer, null, null));
        call((Response.Listener<Void> answer) -> APIRequestManager.debugGift(answer, null, null));
        open(ScreenTab.SCREEN_TAB_GAME_CENTER);
        // The gift collection menu item is clicked while the game center tab is shown.
        shadowOf(home).clickMenuItem(R.id.action_gift_collection);
        GiftCollectionActivity gifts = launched(home, GiftCollectionActivity.class);
        final GridView grid = (GridView) gifts.findViewById(R.id.gift_collection_grid);
        // Three grid items with the second one given means the gifts have loaded.
        Requests.until(() -> grid.getAdapter().getCount() == 3 && ((Gift) grid.getAdapter().getItem(1)).hasGiven());

        // Item 0 opens the image viewer, and its picture becoming visible means the image loaded.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        GiftImageViewerActivity image = launched(gifts, GiftImageViewerActivity.class);
        final View picture = image.findViewById(R.id.image_viewer_image);
        Requests.until(() -> picture.getVisibility() == View.VISIBLE);

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        GiftVoicePlayerActivity voice = launched(gifts, GiftVoicePlayerActivity.class);
        final View play = voice.findViewById(R.id.voice_play_button);
        // The play button is enabled once the voice is ready to play.
        Requests.until(() -> play.isEnabled());
        final File file = new File(StorageUtil.tmpDirectory + "gift_voice_2.m4a");
        // Robolectric's media player needs MediaInfo registered for a data source. This entry
        // gives the voice file a length of 2000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        play.performClick();
        // The player fragment is found by its tag, and a position above 0 means playback has
        // advanced.
        final SoundPoolFamiliar player = (SoundPoolFamiliar) voice.getSupportFragmentManager().findFragmentByTag("_gift_voice");
        Requests.until(() -> player.getPosition(file) > 0);
    }

    private int unreadNotices() throws Exception {
        // -1 marks that no answer has come yet, since a real count is never negative.
        final int[] count = {-1};
        APIRequestManager.getUserNoticeCount(response -> count[0] = response.getCount(), null, null);
        Requests.until(() -> count[0] >= 0);
        return count[0];
    }

    @Test
    public void noticesShowAndAreMarkedRead() throws Exception {
        // The new user starts with three unread notices.
        assertEquals(3, unreadNotices());
        final UserNoticeListFragment notices = (UserNoticeListFragment) open(ScreenTab.SCREEN_TAB_NOTICE);
        Requests.until(() -> notices.mAdapter.getCount() == 5);
        // Five notices are listed, and the welcome notice is at position 2.
        UserNotice welcome = notices.mAdapter.getItem(2);
        assertEquals("Welcome! Read how the app works.", welcome.getTitle());

        // Tapping the row's container must record the notice as read locally.
        notices.mAdapter.getView(2, null, notices.mListView).findViewById(R.id.container).performClick();
        assertTrue(ReadUserNoticeDao.getInstance().exists(welcome.getNoticeId()));
        // The web view must have been started, and the server then reports no unread notices.
        started(home, GeneralWebViewActivity.class);
        assertEquals(0, unreadNotices());
    }

    @Test
    public void serviceInfoListShowsAndOpensANotice() throws Exception {
        // Service info is opened through PageDispatcher, and the activity it starts is then built.
        PageDispatcher.launchActivity(home, PageDispatcher.ActivityType.ACTIVITY_SETTING_INFO, null);
        SettingInfoActivity info = launched(home, SettingInfoActivity.class);
        final InfoListFragment list = (InfoListFragment) PageDispatcher.findFragment(info, PageDispatcher.FragmentType.FRAGMENT_INFO_LIST);
        Requests.until(() -> list.adapter.getCount() == 2);
        assertEquals("Maintenance finished", list.adapter.getItem(0).getTitle());

        // A click with a null view still reaches the item listener for position 0.
        list.listView.performItemClick(null, 0, 0);
        Intent page = started(info, GeneralWebViewActivity.class);
        // The URL extra is keyed by the enum constant's name.
        assertEquals("http://127.0.0.1:18080/page/notice/n1",
                page.getStringExtra(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name()));
    }

    @Test
    public void inviteOpensAShareIntent() throws Exception {
        // The invite preference is filled after the app starts, and it must be set before the
        // invite tab is opened.
        Requests.until(() -> !PreferenceConfig.getFriendInvite().isEmpty());
        WebView web = ((InviteFragment) open(ScreenTab.SCREEN_TAB_INVITE_FRIENDS)).webView;
        assertEquals("http://127.0.0.1:18080/page/friendInvite", shadowOf(web).getLastLoadedUrl());

        // The expected text is the link's text parameter with '+' read as a space and %21 read as
        // '!'.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ms://inviteMail?subject=Invitation&text=Read+the+news+with+me%21");
        // Matched by action instead of class, because the share intent is implicit.
        Intent share = started(home, intent -> Intent.ACTION_SEND.equals(intent.getAction()));
        assertEquals("Read the news with me!", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readingAnArticleAddsPoints() throws Exception {
        final HomeArticleSubListFragment[] page = {null};
        // Waits for Home's first tab to show content rows, using the helpers of the reading tests.
        Requests.until(() -> (page[0] = ReadingScreensTest.shownPage(home, PageDispatcher.FragmentType.FRAGMENT_TYPE_HOME_LIST)) != null
                && page[0].adapter != null && ReadingScreensTest.articleRows(page[0]) > 0);
        // Nine other articles read earlier; the one opened now makes the batch of ten that is sent.
        String opened = ArticleAction.filterDisplayableArticles(page[0].adapter.getArticles()).get(0).getArticleId();
        // Logs nine ids counting up from "1" and skips the one about to be opened. If that one is
        // "3", ids 1, 2 and 4 to 10 are logged.
        for (int i = 1, logged = 0; logged < 9; i++) {
            if (!opened.equals(String.valueOf(i))) {
                ReadArticleLogDao.getInstance().insertLog(String.valueOf(i), "news");
                logged++;
            }
        }
        ReadingScreensTest.openArticle(home, page[0], 0);
        // Fewer than nine logged articles left means the batch of ten was sent and removed from
        // the log.
        Requests.until(() -> ReadArticleLogDao.getInstance().queryArticles(10).size() < 9);

        final String[] points = {null};
        // The total points are read back from the server.
        APIRequestManager.getPoint(response -> points[0] = response.getTotalPoint(), null, null);
        Requests.until(() -> points[0] != null);
        // Two points for each of the ten articles, beside any login bonus.
        assertTrue(points[0], Integer.parseInt(points[0]) >= 20);
    }
}

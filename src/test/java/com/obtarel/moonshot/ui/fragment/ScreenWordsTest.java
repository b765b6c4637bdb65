/*
 * Drives the app from launch through its screens under Robolectric and checks the words each one
 * shows. One AppHost is shared by the tests and the FreshInstall rule built on it. Each test first
 * reaches a known screen through launchToStart or skipToHome, then taps, waits with host.runUntil
 * under the shared WAIT limit, and reads the texts of the top window through assertShows and
 * assertHides. The helpers at the bottom find lists, tabs and fragments on screen. homeList and
 * shownDetail return null rather than throw while a screen is still being built, so they can sit
 * inside wait conditions.
 */
package com.obtarel.moonshot.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hackadoll.R;
import com.obtarel.moonshot.AppHost;
import com.obtarel.moonshot.FreshInstall;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.activity.ArticlePagerActivity;
import com.obtarel.moonshot.ui.activity.LaunchActivity;
import com.obtarel.moonshot.ui.activity.SettingActivity;
import com.obtarel.moonshot.ui.menu.MenuData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * What the screens show, from the launcher on against the stand-in server: each start page its own
 * buttons' words, calibration rows tapped through the view their adapter listens on, the offline
 * panel with its message and reload only when offline, an article page with its tags and buttons,
 * the tune dialog's question then answer, list rows without placeholder words, each tab of a tab
 * strip with a size and its page, an empty search's message, and settings rows and takeover
 * switches that say what they are, in words and not resource names.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenWordsTest {

    /**
     * This is the single limit passed to every host.runUntil call in the class, so changing it
     * loosens or tightens every wait at once.
     */
    private static final long WAIT = 20000;
    /**
     * assertShows compares with List.contains, so this must equal one whole text on screen word
     * for word; a view that merely contains it does not match.
     */
    private static final String OFFLINE = "Could not connect. Check the connection and reload.";

    /**
     * The rule below is given this same instance, so the tests and the install rule act on one
     * app.
     */
    private final AppHost host = new AppHost(false);
    @Rule
    public final FreshInstall install = new FreshInstall(host);

    @Test
    public void eachStartPageShowsItsOwnButtons() {
        launchToStart();
        assertShows("Start", "Take over my account");
        assertHides("Next", "Skip setup", "Back", "Twitter");
        // Text alone does not prove layout; a nonzero width shows the start button was measured on
        // screen, not just inflated.
        assertTrue(host.top().findViewById(R.id.button_app_start).getWidth() > 0);

        host.tap(R.id.button_app_start);
        assertShows("Next", "Skip setup", "Terms of use", "Back");
        assertHides("Start", "Twitter");

        // Back returns to the first start page, which is where the takeover button is reached
        // from.
        host.tap(R.id.button_prev);
        host.tap(R.id.button_app_takeover);
        assertShows("Twitter", "Facebook", "Google+", "Back");
        assertHides("Start", "Next");
    }

    @Test
    public void calibrationRowsAreTappedThroughTheViewsTheirAdaptersListenOn() {
        launchToStart();
        host.tap(R.id.button_app_start);
        host.tap(R.id.button_app_next);
        // Each row is {view the adapter listens on, its name view, its check view} for the
        // category, sub-category and keyword steps, in the order the calibration pages come.
        int[][] steps = {{R.id.category, R.id.category_name, R.id.category_check},
                {R.id.sub_category, R.id.sub_category_name, R.id.sub_category_check},
                {R.id.keyword, R.id.keyword_name, R.id.keyword_check}};
        for (final int[] step : steps) {
            AdapterView<?> list = rows(step[0]);
            // The bound is 2 on the category step and 1 on each later step; for example step[0] ==
            // R.id.category taps rows 0 and 1.
            for (int i = 0; i < (step[0] == R.id.category ? 2 : 1); i++) {
                // The listened-on view is looked up inside the row, because that view, not the
                // row, must be laid out and hold the name and check views.
                View listened = list.getChildAt(i).findViewById(step[0]);
                assertTrue(listened.getWidth() > 0 && listened.getHeight() > 0);
                assertNotNull(listened.findViewById(step[1]));
                // The check state is read before the tap, so the assertion after it holds
                // whichever way the row started.
                boolean checked = listened.findViewById(step[2]).isShown();
                AppHost.tapRow(list, i);
                // One host step lets the tap's effect reach the row before it is read again.
                host.step();
                // The row is fetched again through getChildAt rather than reusing listened, so the
                // check still works if the list rebuilt its child views.
                assertEquals(!checked, list.getChildAt(i).findViewById(step[2]).isShown());
            }
            assertShows("Next");
            // The keyword step is the last one, so the test ends there on its add field instead of
            // tapping Next.
            if (step[0] == R.id.keyword) {
                assertShows("Add a keyword");
                return;
            }
            // Calibration steps advance with button_next, not the button_app_next used to leave
            // the start page.
            host.tap(R.id.button_next);
        }
    }

    @Test
    public void offlinePanelShowsItsMessageAndReloadOnlyWhenOffline() {
        launchToStart();
        host.tap(R.id.button_app_start);
        host.tap(R.id.button_app_next);
        // This walks the same three steps and row counts as the calibration test, without checking
        // rows, to reach the keyword step's Next.
        for (int listened : new int[] {R.id.category, R.id.sub_category, R.id.keyword}) {
            AdapterView<?> list = rows(listened);
            for (int i = 0; i < (listened == R.id.category ? 2 : 1); i++) {
                AppHost.tapRow(list, i);
            }
            // On the keyword step the panel is first shown absent while the server runs; the
            // server is then stopped, so the request sent by that Next cannot be answered.
            if (listened == R.id.keyword) {
                assertHides("Reload", OFFLINE);
                install.server.stop();
            }
            host.tap(R.id.button_next);
        }
        // The appearance of Reload is taken as the sign the offline panel is up; the message is
        // then checked as an exact text.
        host.runUntil("loading screen offline", () -> AppHost.texts(host.top().getWindow().getDecorView()).contains("Reload"), WAIT);
        assertShows(OFFLINE);
    }

    @Test
    public void anArticlePageShowsItsTagsAndItsButtonsWords() {
        skipToHome();
        ListView list = homeList();
        Article article = null;
        // Rows are scanned from the top until one has a title and at least one keyword, and that
        // row is tapped. The loop has no bound, so the list must hold such an article.
        for (int i = 0; article == null; i++) {
            Article a = (Article) list.getAdapter().getItem(i);
            if (a.getTitle() != null && !a.getKeywords().isEmpty()) {
                article = a;
                AppHost.tapRow(list, i);
            }
        }
        // The page's first-visit swipe tutorial opens half a second after it: closed, as a user does.
        host.runUntil("article page", () -> !host.closeTutorial() && shownDetail() != null
                && PreferenceConfig.isShownComicTutorialArticleSwipeSwipe(), WAIT);
        // The chosen article's first keyword is the tag looked for on its page.
        String keyword = article.getKeywords().get(0).getKeyword();
        // The tag is waited for separately, since the page's words can arrive after the page's
        // view exists.
        host.runUntil("tags", () -> AppHost.texts(shownDetail().getView()).contains(keyword), WAIT);
        List<String> page = AppHost.texts(shownDetail().getView());
        for (String word : new String[] {"Keywords", "More like this", "Less like this", "Read later", "Tweet"}) {
            assertTrue(word + " in " + page, page.contains(word));
        }
    }

    @Test
    public void theTuneDialogAsksThenAnswersWithYesAndNoWords() {
        skipToHome();
        ListView list = homeList();
        View tune = null;
        // This advances through laid-out rows until one holds a shown tune button; rows with no
        // such view give null and are passed over.
        for (int row = 0; tune == null || !tune.isShown(); row++) {
            tune = list.getChildAt(row).findViewById(R.id.article_tune_btn);
        }
        tune.performClick();
        host.step();
        // The dialog is read from Robolectric's record of the latest shown dialog, so the click
        // must have opened a new one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View question = dialog.findViewById(R.id.balloon_select);
        View answer = dialog.findViewById(R.id.balloon_message);
        TextView yes = (TextView) dialog.findViewById(R.id.balloon_select_yes);
        // Before answering, only the question part is visible. After Yes the two parts swap, and
        // the answer label must carry text.
        assertEquals(View.VISIBLE, question.getVisibility());
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals("Yes", yes.getText().toString());
        assertEquals("No", ((TextView) dialog.findViewById(R.id.balloon_select_no)).getText().toString());
        // A nonzero size shows the Yes button was laid out, not only given its word.
        assertTrue(yes.getWidth() > 0 && yes.getHeight() > 0);

        yes.performClick();
        host.step();
        assertEquals(View.GONE, question.getVisibility());
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertFalse(((TextView) dialog.findViewById(R.id.balloon_message_label)).getText().toString().isEmpty());
    }

    @Test
    public void homeAndNoticeRowsShowNoPlaceholderWords() {
        skipToHome();
        assertNoPlaceholders();
        // Placeholders are checked once on home, and again after the notice tab has filled with
        // more than one row.
        host.tap(R.id.foot_notice);
        host.runUntil("notice list", () -> host.onHome() && host.shown(FragmentType.FRAGMENT_USERNOTICE), WAIT);
        host.runUntil("notice rows", () -> {
            ListView notices = (ListView) host.top().findViewById(R.id.usernotice_list);
            return notices != null && notices.getChildCount() > 1;
        }, WAIT);
        assertNoPlaceholders();
    }

    @Test
    public void eachTabOfHomeRankingAndTheWatchListHasASizeAndOpensItsPage() {
        skipToHome();
        tapEachTab(FragmentType.FRAGMENT_TYPE_HOME_LIST);
        host.tap(R.id.foot_rank);
        host.runUntil("ranking", () -> host.onHome() && host.shown(FragmentType.FRAGMENT_RANKING), WAIT);
        tapEachTab(FragmentType.FRAGMENT_RANKING);
        // With no keyword yet, the watch list sends the user on to add one first.
        host.tap(R.id.foot_fav);
        // This search is made on the screen the watch list sent the user to, so it adds the word
        // before the watch list itself is waited for.
        search("Star Lancer");
        host.runUntil("watch list", () -> host.onHome() && host.shown(FragmentType.FRAGMENT_FAVORITE_PAGER), WAIT);
        tapEachTab(FragmentType.FRAGMENT_FAVORITE_PAGER);
    }

    @Test
    public void searchTabsOpenTheirPagesAndAnEmptySearchShowsItsMessage() {
        skipToHome();
        host.tap(R.id.action_search);
        search("Star Lancer");
        host.runUntil("results", () -> !host.closeTutorial() && host.shown(FragmentType.FRAGMENT_SEARCH_PAGER), WAIT);
        tapEachTab(FragmentType.FRAGMENT_SEARCH_PAGER);
        // A second search is run from the results screen with a word that should match nothing.
        search("zqxj unknown");
        host.runUntil("no results", () -> AppHost.texts(host.top().getWindow().getDecorView()).contains("No articles match this search."), WAIT);
    }

    @Test
    public void settingsRowsAndTakeoverSwitchesShowWhatTheyAreAndNoResourceNames() {
        skipToHome();
        ListView drawer = (ListView) host.top().findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Every drawer entry whose screen tab is user settings is clicked; performItemClick
            // goes through the list's click listener as a tap would.
            if (((MenuData) drawer.getItemAtPosition(i)).getScreenTab() == MenuData.ScreenTab.SCREEN_TAB_USER_SETTINGS) {
                drawer.performItemClick(drawer, i, i);
            }
        }
        host.runUntil("settings", () -> !host.closeTutorial() && host.top() instanceof SettingActivity, WAIT);
        host.runUntil("setting rows", () -> host.top().findViewById(android.R.id.list) != null
                && ((ListView) host.top().findViewById(android.R.id.list)).getChildCount() > 1, WAIT);
        ListView rows = (ListView) host.top().findViewById(android.R.id.list);
        int takeover = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            Preference row = (Preference) rows.getItemAtPosition(i);
            // A title that equals its key with underscores turned to spaces, ignoring case, is a
            // key shown as words. For example, key push_notice with title Push notice fails.
            assertFalse(row.getTitle().toString(), row.getTitle().toString().equalsIgnoreCase(row.getKey().replace('_', ' ')));
            // Keeps the index of the row keyed takeover; if no row has that key, it stays -1.
            takeover = "takeover".equals(row.getKey()) ? i : takeover;
        }
        AppHost.assertNoResourceNames(host.top().getWindow().getDecorView());
        // The takeover row is tapped by the index found above, and its switches count as shown
        // once one of them has a width.
        AppHost.tapRow(rows, takeover);
        host.runUntil("takeover", () -> host.top().findViewById(R.id.switch_twitter) != null
                && host.top().findViewById(R.id.switch_twitter).getWidth() > 0, WAIT);
        assertShows("Twitter", "Facebook", "Google+");
        AppHost.assertNoResourceNames(host.top().getWindow().getDecorView());
    }

    // ------------------------------------------------------------------

    /** Types a word in the search box on top and sends it, as a user does with the keyboard. */
    private void search(String word) {
        host.runUntil("search box", () -> !host.closeTutorial() && host.top().findViewById(R.id.search_src_text) != null, WAIT);
        // A user takes in the screen first: the tutorial that opens half a second after a screen
        // shows comes and is closed, and does not stop the screen while its search is on the way.
        for (int frame = 0; frame < 30; frame++) {
            host.closeTutorial();
            host.step();
        }
        // After the per-frame closes, closeTutorials is called once more before anything is typed.
        host.closeTutorials();
        TextView box = (TextView) host.top().findViewById(R.id.search_src_text);
        box.setText(word);
        // The search action is sent straight to the box, as the keyboard's search key would send
        // it, with no keyboard involved.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.step();
    }

    /** Taps each tab of the list's strip, which must show a word with a size, and waits for its page. */
    private void tapEachTab(FragmentType type) {
        final HomeArticleListFragment list = (HomeArticleListFragment) PageDispatcher.findFragment((FragmentActivity) host.top(), type);
        // The strip is the tab layout's first child and its children are the tabs; waiting for
        // more than one child avoids reading a strip that is still filling.
        host.runUntil("tabs", () -> list.slidingTabLayout.getChildAt(0) != null && ((ViewGroup) list.slidingTabLayout.getChildAt(0)).getChildCount() > 1, WAIT);
        ViewGroup strip = (ViewGroup) list.slidingTabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            host.closeTutorials();
            View tab = strip.getChildAt(i);
            // Each tab must be shown, have a nonzero size and hold at least one text; the message
            // names the type, index and texts of any tab that fails.
            assertTrue(type + " tab " + i + " " + AppHost.texts(tab), tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0
                    && !AppHost.texts(tab).isEmpty());
            tab.performClick();
            final int position = i;
            // A page counts as open only when the pager's current item is the tab's index and its
            // scroll has settled there. For example, tab 2 on a 480-wide pager needs scrollX 960.
            host.runUntil(type + " page " + i, () -> !host.closeTutorial() && list.viewPager.getCurrentItem() == position
                    && list.viewPager.getScrollX() == position * list.viewPager.getWidth(), WAIT);
        }
        host.closeTutorials();
    }

    // ------------------------------------------------------------------

    private void assertNoPlaceholders() {
        String screen = AppHost.describe(host.top());
        // These are compared against the whole description of the top screen, so any row still
        // showing one of them fails the check.
        for (String placeholder : new String[] {"Article twitter count layout", "Article tune", "Article read it later", "Article decide"}) {
            assertFalse(screen, screen.contains(placeholder));
        }
    }

    private void assertShows(String... words) {
        // Texts are collected from the whole decor view of the top window, so dialogs shown in
        // other windows are not searched.
        List<String> screen = AppHost.texts(host.top().getWindow().getDecorView());
        for (String word : words) {
            assertTrue(word + " in " + screen, screen.contains(word));
        }
    }

    private void assertHides(String... words) {
        List<String> screen = AppHost.texts(host.top().getWindow().getDecorView());
        for (String word : words) {
            assertFalse(word + " in " + screen, screen.contains(word));
        }
    }

    private void launchToStart() {
        host.launch();
        // The start screen counts as reached only when the launcher is on top and its start
        // fragment is shown.
        host.runUntil("start screen", () -> host.top() instanceof LaunchActivity && host.shown(FragmentType.FRAGMENT_IGNITION_START), WAIT);
    }

    private void skipToHome() {
        host.skipSetupToHome();
        // Home counts as ready once its list has more than one row; the null from homeList keeps
        // the wait going until then.
        host.runUntil("home rows", () -> host.onHome() && homeList() != null && homeList().getChildCount() > 1, WAIT);
    }

    /** The list of the Home tab on screen. */
    private ListView homeList() {
        HomeArticleListFragment list = (HomeArticleListFragment) PageDispatcher.findFragment((FragmentActivity) host.top(), FragmentType.FRAGMENT_TYPE_HOME_LIST);
        // Any part of the pager not yet built gives null, which callers treat as not ready.
        if (list == null || list.pagerAdapter == null || list.viewPager == null) {
            return null;
        }
        // The sub-list shown is the page fragment at the pager's current item; a page whose view
        // is not made yet also gives null.
        Fragment page = list.pagerAdapter.getFragment(list.viewPager.getCurrentItem());
        return page == null || page.getView() == null ? null : ((HomeArticleSubListFragment) page).listView;
    }

    /** The calibration step's list, once its rows with this listened-on view are laid out. */
    private AdapterView<?> rows(int listened) {
        host.runUntil("calibration rows", () -> {
            View v = host.top().findViewById(listened);
            return v != null && v.isShown() && v.getWidth() > 0;
        }, WAIT);
        // The listened-on view sits inside a row that sits in the list, so its second parent is
        // the AdapterView.
        return (AdapterView<?>) host.top().findViewById(listened).getParent().getParent();
    }

    private ArticleDetailFragment shownDetail() {
        if (!(host.top() instanceof ArticlePagerActivity)) {
            return null;
        }
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            // Fragment pagers keep neighbouring pages alive too, so only a fragment with a
            // user-visible hint and a view counts as the one on screen.
            if (f instanceof ArticleDetailFragment && f.getUserVisibleHint() && f.getView() != null) {
                return (ArticleDetailFragment) f;
            }
        }
        return null;
    }
}

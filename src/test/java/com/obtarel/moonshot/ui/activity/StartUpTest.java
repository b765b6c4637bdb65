/*
 * Drives start-up and navigation from the launcher under Robolectric, with AppHost tapping views
 * and polling and install.server answering the app's requests. The calibration helpers chain
 * together. launchToStartTutorial reaches the first-run fragment. toSubCategoryStep picks two
 * categories and keeps only the first sub-category. toKeywordStep goes on and reads the kept
 * sub-categories' keywords from data.json, so tests can compare the app's lists with the server
 * data. rows and hasRows find a step's first AdapterView by searching the fragment's view tree,
 * and articlesShown gathers every titled Article from home's lists. Two tests act inside
 * synchronized(install.server), holding that object's monitor during those steps.
 */
package com.obtarel.moonshot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obtarel.moonshot.AppHost;
import com.obtarel.moonshot.FreshInstall;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.SubCategory;
import com.obtarel.moonshot.model.TasteVector;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.fragment.ArticleDetailFragment;
import com.obtarel.moonshot.ui.menu.MenuData;
import com.obtarel.moonshot.ui.menu.MenuData.ScreenTab;
import com.hackadoll.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Start-up and navigation, from the launcher on, against the stand-in install.server. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private static final long WAIT = 20000;

    private final AppHost host = new AppHost(false);
    @Rule
    public final FreshInstall install = new FreshInstall(host);

    @Test
    public void firstRunStartLeadsThroughCalibrationToHomeWithTheServersArticles() throws Exception {
        Set<String> kept = toKeywordStep();
        // Only the sub-categories kept score: a category not picked, or a sub-category dropped, offers no keyword.
        assertEquals(kept, keywordsShown());
        // Picking one keyword and tapping Next finishes calibration.
        pickAndGoOn(FragmentType.FRAGMENT_CALIBRATION_SELECT_KEYWORDS, 1);

        // Home may take several polls to fill; the wait needs at least one titled article.
        host.runUntil("home with articles", () -> host.onHome() && !articlesShown().isEmpty(), WAIT);
        // The path is resolved against the test run's working directory, and each shown title must
        // appear in data.json as a quoted string.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/standin/api/data.json")), StandardCharsets.UTF_8);
        for (Article article : articlesShown()) {
            assertTrue(article.getTitle(), data.contains("\"" + article.getTitle() + "\""));
        }
        // After calibration, the initialize phase must be 1.
        assertEquals(1, PreferenceConfig.getInitializePhase());
    }

    @Test
    public void nextTappedBeforeTheKeywordsCameKeepsTheKeywordStep() throws Exception {
        toSubCategoryStep();
        // While the server object's monitor is held, Next is tapped once to reach the keyword step
        // and again while that step may still have no rows.
        synchronized (install.server) {
            host.tap(R.id.button_next);
            host.runUntil("keyword step", () -> host.shown(FragmentType.FRAGMENT_CALIBRATION_SELECT_KEYWORDS), WAIT);
            host.tap(R.id.button_next);
        }
        // After the block the keywords must fill that same step, with CalibrationActivity still on
        // top.
        host.runUntil("the keywords on the same step", () -> hasRows(FragmentType.FRAGMENT_CALIBRATION_SELECT_KEYWORDS), WAIT);
        assertTrue(host.top() instanceof CalibrationActivity);
    }

    @Test
    public void launchTurnedBeforeTheServerAnswersStillReachesTheStartTutorial() {
        final ActivityController<LaunchActivity> launch;
        // The screen turns while the launch check is on the way.
        synchronized (install.server) {
            // setup then recreate builds the launcher and rebuilds it, as a rotation does, all
            // while the monitor is held.
            launch = Robolectric.buildActivity(LaunchActivity.class).setup().recreate();
        }
        // The fragment is looked up on the controller's current activity, the one that recreate
        // built.
        Requests.until(() -> PageDispatcher.findFragment(launch.get(), FragmentType.FRAGMENT_IGNITION_START) != null);
    }

    @Test
    public void firstRunSkipGoesStraightHome() {
        launchToStartTutorial();
        // Tapping button_app_start and then start_link_txt_skip is the path past calibration that
        // several tests use.
        host.tap(R.id.button_app_start);
        host.tap(R.id.start_link_txt_skip);
        host.runUntil("home", () -> host.onHome() && host.shown(FragmentType.FRAGMENT_TYPE_HOME_LIST), WAIT);
    }

    @Test
    public void secondLaunchGoesStraightHome() {
        launchToStartTutorial();
        host.tap(R.id.button_app_start);
        host.tap(R.id.start_link_txt_skip);
        host.runUntil("home", () -> host.onHome(), WAIT);
        // closeAll ends the first run's activities before the second launch.
        host.closeAll();

        host.launch();
        host.runUntil("home", () -> host.onHome() && host.shown(FragmentType.FRAGMENT_TYPE_HOME_LIST), WAIT);
        // LaunchActivity's static isRunning flag must be false once the second launch has reached
        // home.
        assertFalse(LaunchActivity.isRunning);
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        launchToStartTutorial();
        host.tap(R.id.button_app_start);
        host.tap(R.id.start_link_txt_skip);
        host.runUntil("home", () -> host.onHome() && host.shown(FragmentType.FRAGMENT_TYPE_HOME_LIST), WAIT);
        HomeActivity home = (HomeActivity) host.top();
        ListView drawer = (ListView) home.findViewById(R.id.drawer_list);

        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Each row's MenuData carries its ScreenTab. Tabs with a fragmentType must show it
            // inside the same HomeActivity, and the others must open SettingActivity.
            final ScreenTab tab = ((MenuData) drawer.getAdapter().getItem(i)).getScreenTab();
            // Tutorials are closed before each click so that an open one cannot take it.
            host.closeTutorials();
            drawer.performItemClick(drawer, i, i);
            if (tab.fragmentType != null) {
                host.runUntil(tab.name(), () -> host.onHome() && host.top() == home && host.shown(tab.fragmentType), WAIT);
            } else {
                // Among tabs without a fragmentType, SCREEN_TAB_ABOUT_APP expects the about
                // fragment and every other tab the user-setting fragment.
                final FragmentType expected = tab == ScreenTab.SCREEN_TAB_ABOUT_APP ? FragmentType.FRAGMENT_ABOUT_APP : FragmentType.FRAGMENT_USER_SETTING;
                host.runUntil(tab.name(), () -> !host.closeTutorial() && host.top() instanceof SettingActivity
                        && host.top().getFragmentManager().findFragmentByTag(expected.name()) != null, WAIT);
                // Going back to the same home instance before the next row keeps drawer pointing
                // at the live activity's list.
                host.top().onBackPressed();
                host.runUntil("back home", () -> host.onHome() && host.top() == home, WAIT);
            }
        }
    }

    @Test
    public void articleLinkFromOutsideOpensTheArticleOverHome() {
        launchToStartTutorial();
        host.tap(R.id.button_app_start);
        host.tap(R.id.start_link_txt_skip);
        host.runUntil("home", () -> host.onHome(), WAIT);
        host.closeAll();

        // A VIEW intent whose moonshot URI ends in article/2 must open that article, so the id
        // read below is "2".
        host.startFromOutside(new Intent(Intent.ACTION_VIEW, Uri.parse("moonshot://127.0.0.1/page/article/2")));
        // The page's first-visit swipe tutorial opens half a second after it: closed, as a user does.
        host.runUntil("article", () -> !host.closeTutorial() && host.top() instanceof ArticlePagerActivity && shownArticle() != null
                && PreferenceConfig.isShownComicTutorialArticleSwipeSwipe(), WAIT);
        assertEquals("2", shownArticle().getArticleId());
    }

    @Test
    public void footerTabSwitchesHomesScreen() {
        launchToStartTutorial();
        host.tap(R.id.button_app_start);
        host.tap(R.id.start_link_txt_skip);
        host.runUntil("home", () -> host.onHome() && host.shown(FragmentType.FRAGMENT_FOOTER), WAIT);

        host.tap(R.id.foot_rank);
        // Home, or the Home that the app's restart watcher starts anew when the tap's Intent is late.
        host.runUntil("ranking", () -> host.onHome() && host.shown(FragmentType.FRAGMENT_RANKING), WAIT);
        // The footer model must report Ranking as the selected footer.
        assertEquals(HomeActivity.Footer.Ranking, ((HomeActivity) host.top()).getFooterInfo().getSelectedFooter());
    }

    @Test
    public void keywordAddedOnItsScreenJoinsTheKeywordStep() throws Exception {
        toKeywordStep();
        host.tap(R.id.add_keyword);
        host.runUntil("add keyword screen", () -> host.top() instanceof CalibrationAddKeyWordActivity, WAIT);
        ((TextView) host.top().findViewById(R.id.keyword_add_text)).setText("Moon");
        // Typing "Moon" should fill the suggestion list; the first suggestion is remembered and
        // tapped.
        final ListView suggestions = (ListView) host.top().findViewById(R.id.keyword_list);
        host.runUntil("suggestions", () -> suggestions.getAdapter().getCount() > 0, WAIT);
        final String keyword = (String) suggestions.getAdapter().getItem(0);
        AppHost.tapRow(suggestions, 0);

        // After the tap CalibrationActivity must be back on top, with the chosen keyword in its
        // list.
        host.runUntil("keyword step with the added keyword", () -> host.top() instanceof CalibrationActivity
                && keywordsShown().contains(keyword), WAIT);
        // Kept checked, it goes on with the server's keywords.
        host.tap(R.id.button_next);
        // getCalibrationResults is null-checked first and must then contain the added keyword.
        host.runUntil("added keyword sent on", () -> PreferenceConfig.getCalibrationResults() != null
                && PreferenceConfig.getCalibrationResults().contains(keyword), WAIT);
    }

    // ------------------------------------------------------------------

    /** From the launcher to calibration's keyword step. Returns data.json's keywords of the kept sub-category. */
    private Set<String> toKeywordStep() throws Exception {
        Set<String> keptIds = toSubCategoryStep();
        host.tap(R.id.button_next);
        host.runUntil("keyword step", () -> hasRows(FragmentType.FRAGMENT_CALIBRATION_SELECT_KEYWORDS), WAIT);

        Set<String> kept = new HashSet<String>();
        // data.json holds calibrationCategories, each with subCategories carrying a subCategoryId
        // and keywords, and every keyword of a kept id is gathered; for example, one kept
        // sub-category with keywords a and b yields {a, b}.
        String data = new String(Files.readAllBytes(Paths.get("stubs/server/standin/api/data.json")), StandardCharsets.UTF_8);
        for (JsonElement category : JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("calibrationCategories")) {
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("subCategories")) {
                if (keptIds.contains(sub.getAsJsonObject().get("subCategoryId").getAsString())) {
                    for (JsonElement keyword : sub.getAsJsonObject().getAsJsonArray("keywords")) {
                        kept.add(keyword.getAsString());
                    }
                }
            }
        }
        return kept;
    }

    /**
     * From the launcher to calibration's sub-category step: two categories picked, and of their
     * sub-categories (they come checked) only the first kept. Returns the kept one's id.
     */
    private Set<String> toSubCategoryStep() {
        launchToStartTutorial();
        host.tap(R.id.button_app_start);
        // button_app_next, unlike the skip link, enters calibration.
        host.tap(R.id.button_app_next);

        host.runUntil("category step", () -> hasRows(FragmentType.FRAGMENT_CALIBRATION_SELECT_CATEGORY), WAIT);
        // The first two category rows are tapped before Next.
        pickAndGoOn(FragmentType.FRAGMENT_CALIBRATION_SELECT_CATEGORY, 2);
        host.runUntil("sub-category step", () -> hasRows(FragmentType.FRAGMENT_CALIBRATION_SELECT_SUB_CATEGORY), WAIT);
        AdapterView<?> subCategories = rows(FragmentType.FRAGMENT_CALIBRATION_SELECT_SUB_CATEGORY);
        // Each row from index 1 on is tapped to toggle it, and the ids still checked afterwards
        // are read back from the adapter's SubCategory items instead of being assumed.
        for (int i = 1; i < subCategories.getAdapter().getCount(); i++) {
            AppHost.tapRow(subCategories, i);
        }
        Set<String> keptIds = new HashSet<String>();
        for (int i = 0; i < subCategories.getAdapter().getCount(); i++) {
            SubCategory sub = (SubCategory) subCategories.getAdapter().getItem(i);
            if (sub.isChecked()) {
                keptIds.add(sub.getSubCategoryId());
            }
        }
        // At least one sub-category must stay checked.
        assertFalse(keptIds.isEmpty());
        return keptIds;
    }

    /** The keywords that the keyword step lists. */
    private Set<String> keywordsShown() {
        AdapterView<?> list = rows(FragmentType.FRAGMENT_CALIBRATION_SELECT_KEYWORDS);
        Set<String> out = new HashSet<String>();
        // A missing list gives an empty set instead of an error.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TasteVector) list.getAdapter().getItem(i)).getKeyword());
        }
        return out;
    }

    private Article shownArticle() {
        // The first added ArticleDetailFragment gives the shown article from its ARTICLE argument;
        // the method returns null while none is added.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleDetailFragment && f.isAdded()) {
                return f.getArguments().getParcelable(PageDispatcher.BundleKey.ARTICLE.name());
            }
        }
        return null;
    }

    private void launchToStartTutorial() {
        host.launch();
        host.runUntil("start tutorial", () -> host.top() instanceof LaunchActivity && host.shown(FragmentType.FRAGMENT_IGNITION_START), WAIT);
        // By the time the first-run screen shows, isBeforeCreateUser must be false.
        assertFalse("user created", PreferenceConfig.isBeforeCreateUser());
    }

    private AdapterView<?> rows(FragmentType type) {
        Fragment f = PageDispatcher.findFragment((FragmentActivity) host.top(), type);
        // Returns null when the fragment is missing or has no view yet, which hasRows treats as
        // having no rows.
        return f == null || f.getView() == null ? null : firstAdapterView(f.getView());
    }

    private boolean hasRows(FragmentType type) {
        AdapterView<?> list = rows(type);
        return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
    }

    /** Picks the first rows of the step, then taps its Next button. */
    private void pickAndGoOn(FragmentType type, int count) {
        AdapterView<?> list = rows(type);
        for (int i = 0; i < count; i++) {
            // Rows 0 to count-1 are tapped, so list must be non-null; the callers wait on hasRows
            // for this step before calling.
            AppHost.tapRow(list, i);
        }
        host.tap(R.id.button_next);
    }

    private static AdapterView<?> firstAdapterView(View view) {
        // Depth-first: the view itself is returned if it is an AdapterView, else its children are
        // searched in order and the first hit wins.
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = firstAdapterView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The articles in Home's lists. */
    private List<Article> articlesShown() {
        List<Article> out = new ArrayList<Article>();
        // The search starts at home's base_container.
        collectArticles(host.top().findViewById(R.id.base_container), out);
        return out;
    }

    private static void collectArticles(View view, List<Article> out) {
        // An AdapterView with an adapter is scanned and not descended into, keeping only Article
        // items with a non-null title; an AdapterView without an adapter falls to the ViewGroup
        // branch, since AdapterView is a ViewGroup.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i) instanceof Article && ((Article) list.getAdapter().getItem(i)).getTitle() != null) {
                    out.add((Article) list.getAdapter().getItem(i));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectArticles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

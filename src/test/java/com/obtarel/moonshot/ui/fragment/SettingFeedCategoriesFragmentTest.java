/*
 * Exercises the feed settings screen, which holds two lists: hidden sites under list_site and
 * categories under list_kind. Each test starts the server on port 18080 and awaits the creation of
 * a user. It then changes a setting on the screen, accepts the confirmation dialog that the change
 * raises, and compares the article ids the server publishes with those published before. The
 * helpers row and confirm build a list row and press the positive button of the newest dialog.
 */
package com.obtarel.moonshot.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.Switch;

import com.android.volley.Response;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.model.FeedCategory;
import com.obtarel.moonshot.model.NgFeed;
import com.obtarel.moonshot.model.RecommendedArticles;
import com.obtarel.moonshot.ui.activity.SettingFeedCategoriesActivity;
import com.hackadoll.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import standin.api.StandInServer;

/**
 * Feed settings: a hidden site is listed and can be shown again, and a category switched off hides
 * its articles; each change reaches the server and changes the articles it publishes.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFeedCategoriesFragmentTest {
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

    /**
     * Builds the row at position afresh through the list's adapter, with no view to reuse and the
     * list as parent, so the row's listeners act on that item.
     */
    private static View row(SettingFeedCategoriesActivity activity, int listId, int position) {
        ListAdapter adapter = ((AbsListView) activity.findViewById(listId)).getAdapter();
        return adapter.getView(position, null, (ViewGroup) activity.findViewById(listId));
    }

    /**
     * Takes the dialog shown most recently, so it must be called right after the action that opens
     * the confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void hiddenSiteIsListedAndShownAgainFromTheSettings() {
        final List<String> all = Requests.publishedArticleIds();
        // A one-element array lets the anonymous listener hand the feed id back to the test
        // method.
        final String[] feedId = new String[1];
        Requests.count();
        APIRequestManager.getPublishedArticles(null, new Response.Listener<RecommendedArticles>() {
            @Override
            public void onResponse(RecommendedArticles response) {
                // Only the first article's feed is used; with an empty article list, get(0) would
                // throw.
                feedId[0] = response.getArticles().get(0).getFeedId();
            }
        }, null, this);
        Requests.awaitFinished(1);
        // Hide the site, as the article screen does.
        Requests.count();
        APIRequestManager.sendNGFeed(feedId[0], false, null, null, this);
        Requests.awaitFinished(1);
        List<String> withoutSite = Requests.publishedArticleIds();
        // Hiding that feed must remove at least one article from what is published.
        assertTrue(withoutSite.size() < all.size());

        final SettingFeedCategoriesActivity activity = Robolectric.buildActivity(SettingFeedCategoriesActivity.class).setup().get();
        final ListAdapter sites = ((AbsListView) activity.findViewById(R.id.list_site)).getAdapter();
        // Only the one hidden site should be listed; the wait ends once the screen's load shows
        // it.
        Requests.until(() -> sites.getCount() == 1);
        assertEquals(feedId[0], ((NgFeed) sites.getItem(0)).getFeedId());
        // The hidden feed is also kept in local preferences, not only on the server.
        assertTrue(PreferenceConfig.getNgFeeds().contains(feedId[0]));

        // Clicking the row's root view opens the confirmation that confirm() then accepts.
        row(activity, R.id.list_site, 0).findViewById(R.id.root_view).performClick();
        confirm();
        Requests.until(() -> sites.getCount() == 0);

        assertFalse(PreferenceConfig.getNgFeeds().contains(feedId[0]));
        // List equality also checks order, so showing the site again must restore the exact
        // published list.
        assertEquals(all, Requests.publishedArticleIds());
    }

    @Test
    public void categorySwitchedOffHidesItsArticles() {
        List<String> all = Requests.publishedArticleIds();
        final SettingFeedCategoriesActivity activity = Robolectric.buildActivity(SettingFeedCategoriesActivity.class).setup().get();
        final ListAdapter categories = ((AbsListView) activity.findViewById(R.id.list_kind)).getAdapter();
        Requests.until(() -> categories.getCount() > 0);
        final FeedCategory category = (FeedCategory) categories.getItem(0);
        // The first category starts enabled, given as the string "1".
        assertEquals("1", category.getEnabled());

        ((Switch) row(activity, R.id.list_kind, 0).findViewById(R.id.feed_categories_toggleswitch)).setChecked(false);
        // Switching a category off asks for confirmation first; the change is sent only after it
        // is accepted.
        confirm();
        // Polls the same category object read before the switch, so it ends only when that object
        // reports "0".
        Requests.until(() -> "0".equals(category.getEnabled()));

        List<String> shown = Requests.publishedArticleIds();
        assertTrue(shown.size() < all.size());
        assertTrue(all.containsAll(shown));
    }
}

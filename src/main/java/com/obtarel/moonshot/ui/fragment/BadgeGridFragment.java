/*
 * Shows the user's badge collection as a grid and opens a badge's viewer when a cell is tapped.
 * The grid is filled either from the list saved in the instance state or by fetching badge
 * categories through BadgeAction, whose success listener builds the adapter and then checks for
 * the badge tutorial. The adapter field is the shared state that saving, restoring and tap
 * handling all depend on.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.BadgeAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.ReadBadgeLog;
import com.obtarel.moonshot.model.Badge;
import com.obtarel.moonshot.model.BadgeCategoriesResponse;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.BadgeGridAdapter;
import com.obtarel.moonshot.ui.data.BadgeManager;
import com.obtarel.moonshot.ui.data.NewManager;
import com.obtarel.moonshot.ui.menu.MenuData.ScreenTab;
import com.hackadoll.R;

import java.util.ArrayList;

public class BadgeGridFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Both views are assigned by the view injector during ButterKnife.inject in onCreateView and
     * are null before it.
     */
    GridView gridView;
    View offlineLayout;

    /**
     * Null until the first fetch succeeds or a saved list is restored; while null, nothing is
     * saved on rotation, so the next onCreateView fetches again.
     */
    BadgeGridAdapter adapter;
    private boolean loadCancelled;

    /**
     * Runs on fetch success; the grid update is guarded by isAdded because the response may arrive
     * after the fragment is detached, while the new-badge tab refresh runs either way.
     */
    private Response.Listener<BadgeCategoriesResponse> successListener = new Response.Listener<BadgeCategoriesResponse>() {
        @Override
        public void onResponse(BadgeCategoriesResponse response) {
            handleBadges(response);
        }

        public void handleBadges(BadgeCategoriesResponse response) {
            ArrayList<Badge> list = BadgeManager.extractLatestBadges(response);
            NewManager.getInstance().refreshTab(ScreenTab.SCREEN_TAB_BADGE);
            if (isAdded()) {
                offlineLayout.setVisibility(View.GONE);
                adapter = new BadgeGridAdapter(getActivity(), 0, list);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            showComicTutorialIfNeeded();
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (isAdded()) {
                offlineLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    public BadgeGridFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_badge_grid, container, false);
        ButterKnife.inject(this, rootView);
        loadCancelled = false;

        gridView.setOnItemClickListener(this);
        offlineLayout.setVisibility(View.GONE);

        // With a saved list the network fetch is skipped by returning early; a missing list falls
        // through to loadBadges.
        if (savedInstanceState != null) {
            // The class loader is set so the Badge parcelables can be unmarshalled from the
            // bundle.
            savedInstanceState.setClassLoader(getClass().getClassLoader());

            ArrayList<Badge> list = savedInstanceState.getParcelableArrayList("badge_list");

            if (list != null) {
                adapter = new BadgeGridAdapter(getActivity(), 0, list);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return rootView;
            }

        }
        loadBadges();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (adapter != null) {
            outState.putParcelableArrayList("badge_list", adapter.getBadgeList());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so no items from the host remain; the host must be an
        // ActionBarActivity or the cast fails.
        menu.clear();
        final ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        final ActionBar actionBar = actionBarActivity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(MyApp.getInstance().getString(R.string.ac_title_badge_collection));
        HomeActivity.updateActionBar(getActivity(), false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void loadBadges() {
        loadCancelled = false;
        // This fragment is passed along with the listeners and is the same object onPause uses to
        // cancel requests in the queue.
        BadgeAction.fetchBadgeCategories(successListener, errorListener, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The fetch repeats on every start while BadgeAction.badgeUpdated is true; this class
        // never clears it.
        if (BadgeAction.badgeUpdated) {
            loadBadges();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        KPI.getInstance().addLog(new PageViewLog("AP0032", null));
        if (loadCancelled) {
            loadBadges();
        }
    }

    @Override
    public void onPause() {
        // Cancelling before super.onPause drops queued requests tagged with this fragment, so no
        // listener fires after the user leaves. The adapter field survives in this retained
        // fragment, so a load still pending is told by the grid having no adapter and no offline
        // view; onResume sends it again.
        loadCancelled = gridView.getAdapter() == null && offlineLayout.getVisibility() != View.VISIBLE;
        RequestManager.getQueue().cancelAll(this);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A cell can only be tapped once an adapter with items is set, so adapter is non-null
        // here.
        Badge badge = adapter.getItem(position);

        // Marking read, logging and hiding the new marker happen before the viewer is launched, so
        // the cell already looks read when the user returns.
        BadgeAction.markBadgeAsRead(badge);
        KPI.getInstance().addLog(new ReadBadgeLog(badge.getCategoryId()));
        adapter.hideNewBadge(view);

        Bundle bundle = new Bundle();
        bundle.putString(PageDispatcher.BundleKey.BADGE_CATEGORY_ID.name(), badge.getCategoryId());
        PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_BADGE_VIEWER, bundle);
    }

    /**
     * Does nothing once detached; otherwise checks on a new thread whether the badge tutorial was
     * shown and, if not, launches the tutorial activity with the badge type passed as its enum
     * ordinal.
     */
    final void showComicTutorialIfNeeded() {
        if (!isAdded()) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!PreferenceConfig.isShownComicTutorialBadge()) {

                    Bundle bundle = new Bundle();
                    bundle.putInt(PageDispatcher.BundleKey.TUTORIAL_SCREEN_TYPE.name(), ComicTutorialActivity.TutorialType.BADGE.ordinal());
                    PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_COMIC_TUTORIAL, bundle);
                }
            }
        }).start();
    }
}

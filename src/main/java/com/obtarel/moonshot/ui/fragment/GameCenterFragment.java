/*
 * Game center screen: a pager of the games from getGameList; tapping a page opens that game in
 * GameCenterWebViewActivity, and its menu opens the gift collection that the games' gachas fill.
 * Written from its callers (PageDispatcher, MenuData's game center tab)
 * and the pieces that only it uses (GameCenterPagerAdapter, APIRequestManager.getGameList).
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.model.Game;
import com.obtarel.moonshot.model.GameList;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.GameCenterPagerAdapter;
import com.obtarel.moonshot.ui.adapter.GameCenterPagerAdapter$OnItemClickListener;
import com.obtarel.moonshot.ui.data.NewManager;
import com.obtarel.moonshot.ui.menu.MenuData;
import com.hackadoll.R;

import java.util.ArrayList;

public class GameCenterFragment extends BaseFragment implements GameCenterPagerAdapter$OnItemClickListener {

    ViewPager viewPager;
    View loadingLayout;
    View offlineLayout;

    GameCenterPagerAdapter adapter;
    ArrayList<Game> games = new ArrayList<Game>();
    boolean refetchOnResume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the framework never calls onCreateOptionsMenu here, so neither the
        // gift collection item nor the title set there would appear.
        setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.fragment_game_center, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        loadingLayout = v.findViewById(R.id.loading_layout);
        offlineLayout = v.findViewById(R.id.offline_layout);
        // The reload button repeats the same fetch; fetchGames hides the offline layout and shows
        // the loading one before sending.
        v.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchGames();
            }
        });

        // The adapter is attached empty, before any fetch, and gameListListener fills it later;
        // the click listener set here is what routes page taps to onItemClicked.
        adapter = new GameCenterPagerAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        viewPager.setAdapter(adapter);

        // Each new view starts its own fetch, because its adapter is new and empty.
        fetchGames();
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so this screen shows only the gift
        // collection action.
        menu.clear();
        menu.add(Menu.NONE, R.id.action_gift_collection, Menu.NONE, R.string.ac_title_gift_collection);
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.menu_title_game_center);
        HomeActivity.updateActionBar(getActivity(), false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_gift_collection) {
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_GIFT_COLLECTION, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // A visible loading layout means the game list request has not answered yet; the cancel
        // below drops it so neither listener runs, and this flag makes onResume send it again
        // instead of leaving the spinner showing.
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            refetchOnResume = true;
        }
        // Cancels the queued requests whose tag is this fragment, so no response reaches it while
        // it is paused.
        RequestManager.getQueue().cancelAll(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fetch cut off by onPause is repeated; a finished or failed one is left as it was.
        if (refetchOnResume) {
            fetchGames();
        }
    }

    final void fetchGames() {
        // Cleared at every fetch, so a later pause sets it again only if this request is still
        // loading.
        refetchOnResume = false;
        showState(true, false);
        APIRequestManager.getGameList(gameListListener, errorListener, this);
    }

    /**
     * Each flag controls one overlay: (true, false) while waiting, (false, false) to show the
     * pager, (false, true) after a failure.
     */
    final void showState(boolean loading, boolean offline) {
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        offlineLayout.setVisibility(offline ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClicked(View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes games, the same list handed to the adapter in gameListListener, so a
        // tap on page 2 opens games.get(2).
        bundle.putParcelable(PageDispatcher.BundleKey.GAME_CENTER_GAME.name(), games.get(position));
        PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_GAME_CENTER_WEBVIEW, bundle);
    }

    public Response.Listener<GameList> gameListListener = new Response.Listener<GameList>() {
        @Override
        public void onResponse(GameList gameList) {
            // A null game list becomes an empty one, so the adapter and onItemClicked never see
            // null; an empty list leaves an empty pager with no offline message.
            games = gameList.getGames() != null ? gameList.getGames() : new ArrayList<Game>();
            adapter.setGames(games);
            adapter.notifyDataSetChanged();
            showState(false, false);
            NewManager.getInstance().refreshTab(MenuData.ScreenTab.SCREEN_TAB_GAME_CENTER);
        }
    };

    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors that the maintenance check does not take show the offline layout and hide the
            // loading one.
            if (!ServiceCheckAction.handleMaintenanceError(getActivity(), error)) {
                showState(false, true);
            }
        }
    };
}

/*
 * Shows a grid of gifts and, when a gift that has been given is tapped, marks it read, logs it and
 * opens the image viewer or voice player. One GiftList backs the screen, and its inner list is
 * handed to the grid adapter, so network responses refill that list in place and notify the
 * adapter. onCreateView restores the list, wires the views and requests gifts only when the list
 * is empty. The success and error listeners then switch among the main, loading and offline
 * layouts. Requests are cancelled on pause.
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
import com.obtarel.moonshot.action.GameCenterAction;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.PushButtonLog;
import com.obtarel.moonshot.kpi.log.ReadGiftLog;
import com.obtarel.moonshot.model.Gift;
import com.obtarel.moonshot.model.GiftList;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.GiftCollectionGridAdapter;
import com.hackadoll.R;

import java.util.ArrayList;

public class GiftCollectionFragment extends BaseFragment {

    View mainLayout;
    View loadingLayout;
    View offlineLayout;
    View reloadButton;
    GridView gridView;

    GiftCollectionGridAdapter gridAdapter;
    private Bundle savedState;
    GiftList giftList;
    private boolean reloadOnResume;
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The position indexes giftList.getGifts() directly, which matches because the adapter
            // was built on that same list.
            Gift gift = giftList.getGifts().get(position);
            // Tapping a gift that has not been given does nothing.
            if (gift.hasGiven()) {
                GameCenterAction.markGiftAsRead(gift);

                // KPI 記録
                KPI.getInstance().addLog(new ReadGiftLog(gift.getGiftId(), gift.getGiftType()));

                // Only the tapped cell's badge is hidden; the grid is not redrawn.
                gridAdapter.hideNewBadge(view);

                Bundle bundle = new Bundle();
                bundle.putSerializable(PageDispatcher.BundleKey.GIFT.name(), gift);

                // Any other type is still marked read and logged, but nothing opens.
                if ("image".equals(gift.getGiftType())) {
                    PageDispatcher.launchActivity(getActivity(),
                            PageDispatcher.ActivityType.ACTIVITY_GIFT_IMAGE_VIEWER, bundle);
                } else if ("voice".equals(gift.getGiftType())) {
                    PageDispatcher.launchActivity(getActivity(),
                            PageDispatcher.ActivityType.ACTIVITY_GIFT_VOICE_PLAYER, bundle);
                }

                // KPI 記録
                KPI.getInstance().addLog(new PushButtonLog("AP0049", null, null,
                        "AB0060"));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With the instance retained, giftList keeps its contents when the activity is recreated.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_gift_collection, container, false);
        ButterKnife.inject(this, v);

        // The arguments are read only on first creation; a saved bundle takes precedence after
        // recreation.
        if (savedState == null) {
            if (savedInstanceState == null) {
                if (getArguments() != null) {
                    giftList = (GiftList) (getArguments()
                            .getSerializable(PageDispatcher.BundleKey.GIFT_LIST.name()));
                }
            } else {
                // The bundle needs the app's class loader to rebuild a GiftList.
                savedInstanceState.setClassLoader(this.getClass().getClassLoader());
                giftList = (GiftList) savedInstanceState.get("save_key_gift_list");
            }
        }

        // These guarantees let fetchGifts, the listeners and the adapter call size, clear and
        // addAll without null checks.
        if (giftList == null) {
            giftList = new GiftList();
        }
        if (giftList.getGifts() == null) {
            giftList.setGifts(new ArrayList<Gift>());
        }

        // The adapter receives giftList.getGifts() itself, the same list that giftListListener
        // refills.
        gridAdapter = new GiftCollectionGridAdapter(getActivity(), 0, giftList.getGifts());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(onItemClickListener);
        gridAdapter.notifyDataSetChanged();

        reloadButton.setOnClickListener(reloadClickListener);

        // Fetching is skipped after recreation. On first creation fetchGifts may still skip: three
        // gifts passed in the arguments mean no request and no loading layout.
        if (savedInstanceState == null) {
            fetchGifts();
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read back in onCreateView.
        outState.putParcelable("save_key_gift_list", giftList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Earlier menu items are cleared, so only this fragment's action bar setup applies.
        menu.clear();
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setDisplayShowTitleEnabled(true);

        String title = MyApp.getInstance().getString(R.string.ac_title_gift_collection);
        actionBar.setTitle(title);
        HomeActivity.updateActionBar(getActivity(), false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        //KPI 記録
        KPI.getInstance().addLog(new PageViewLog("AP0049", null));
        if (reloadOnResume) {
            fetchGifts();
        }
    }

    @Override
    public void onPause() {
        // Volley cancels every queued request tagged with this fragment, so no listener fires
        // after the pause. A fetch still loading is sent again in onResume.
        reloadOnResume = loadingLayout.getVisibility() == View.VISIBLE;
        RequestManager.getQueue().cancelAll(this);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                if (isAdded()) {
                    // The home button closes the host activity rather than popping the fragment.
                    getActivity().finish();
                }
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public Response.Listener<GiftList> giftListListener = new Response.Listener<GiftList>() {
        @Override
        public void onResponse(GiftList newGiftList) {
            // A null or empty response is treated like a failure: the offline layout is shown and
            // the current gifts are kept.
            if (newGiftList != null && newGiftList.getGifts() != null && newGiftList.getGifts().size() > 0) {
                // The list is cleared and refilled in place so that the adapter's reference stays
                // valid.
                giftList.getGifts().clear();
                giftList.getGifts().addAll(newGiftList.getGifts());

                gridAdapter.notifyDataSetChanged();

                showLoading(false);
            } else {
                showOffline(true);
            }
        }
    };

    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // handleMaintenanceError returns true when it has dealt with the error itself; only
            // otherwise is the offline layout shown.
            if (!ServiceCheckAction.handleMaintenanceError(getActivity(), volleyError)) {
                showOffline(true);
            }
        }
    };

    final void fetchGifts() {
        reloadOnResume = false;
        // A request is made only while nothing is shown, so this method does nothing when the list
        // already has items.
        if (giftList.getGifts().size() == 0) {
            APIRequestManager.getGiftList(giftListListener, errorListener, this);
            showLoading(true);
        }
    }

    /**
     * Loading and offline are mutually exclusive, and either one hides the main grid.
     */
    final void showLoading(boolean isShow) {
        mainLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        loadingLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        offlineLayout.setVisibility(View.GONE);
    }

    final void showOffline(boolean isShow) {
        mainLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        offlineLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private View.OnClickListener reloadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_reload:
                    // Hiding the offline layout first and then showing the loading one leaves only
                    // the loading layout visible before the retry.
                    showOffline(false);
                    showLoading(true);

                    fetchGifts();
                    break;
            }
        }
    };

}

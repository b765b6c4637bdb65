/*
 * Shows the user's present list and lets them redeem a serial code that adds presents to it. The
 * list is fetched through APIRequestManager, and each request is tagged with this fragment. The
 * result reaches presentsListener ($PresentListResponseListener) or errorListener
 * ($PresentListErrorListener), which clear the adapter and call showPresents, or switch to the
 * offline layout. Sending a code goes through sendCode, whose success dialog
 * ($SerialCodeResponseListener, $SerialCodeResponseListener$ReloadPresentsClickListener) reloads
 * the list. The presents field is the single copy of the fetched data: it is saved in the instance
 * state and restored from there, so a rotation can redraw without a network call. Tapping a row
 * marks it read and opens a detail, image or voice screen, depending on its category.
 */
package com.obtarel.moonshot.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.ReadPresent;
import com.obtarel.moonshot.kpi.log.RefreshLog;
import com.obtarel.moonshot.model.Contents;
import com.obtarel.moonshot.model.Gift;
import com.obtarel.moonshot.model.Present;
import com.obtarel.moonshot.model.PresentArticles;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.PresentListAdapter;
import com.obtarel.moonshot.ui.cache.PresentStateCache;
import com.hackadoll.R;

import java.util.ArrayList;

public class PresentListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AbsListView.OnScrollListener, PresentListAdapter.OnItemClickListener {

    /**
     * View fields are assigned by PresentListFragment$$ViewInjector during ButterKnife.inject, so
     * they are null before onCreateView runs.
     */
    EditText codeInput;
    LinearLayout sendButton;
    ListView presentList;

    SwipeRefreshLayout refreshLayout;

    RelativeLayout emptyLayout;
    View loadingLayout;
    LinearLayout offlineLayout;
    LinearLayout reloadButton;
    View footerView;
    View bottomFooterView;

    PresentListAdapter adapter;
    /**
     * Last list received from the server, or restored from the saved state; null until one of
     * those happens.
     */
    ArrayList<Present> presents;

    /**
     * Set to true when a request starts and back to false on a non-empty success or on an error.
     */
    boolean isLoading = false;
    private boolean reloadOnResume;

    private int scrollPosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.fragment_present, container, false);
        // Both footers come from the same layout; footerView is hidden below while
        // bottomFooterView stays visible.
        footerView = inflater.inflate(R.layout.layout_list_header_footer, null);
        bottomFooterView = inflater.inflate(R.layout.layout_list_header_footer, null);
        bottomFooterView.setVisibility(View.VISIBLE);
        ButterKnife.inject(this, v);

        sendButton.setOnClickListener(this);

        codeInput.setOnEditorActionListener(new PresentListFragment$SendCodeActionListener(this));

        presentList.setOnScrollListener(this);
        adapter = new PresentListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        // Footers are added before setAdapter, which older ListView versions require.
        presentList.addFooterView(footerView);
        presentList.addFooterView(bottomFooterView);
        presentList.setAdapter(adapter);
        footerView.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.requestDisallowInterceptTouchEvent(true);
        refreshLayout.setColorSchemeResources(R.color.color_ms_main_green, R.color.color_ms_calibration_blue,
                R.color.color_ms_calibration_orange, R.color.color_ms_calibration_pink);
        isLoading = false;
        reloadButton.setOnClickListener(this);
        // On restore the class loader is set so the Parcelable Present items can be unmarshalled.
        // A saved list is redrawn without a request, and a missing one triggers a fresh fetch.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            this.showLoading(false);
            presents = savedInstanceState.getParcelableArrayList("present_list");
            String code = savedInstanceState.getString("present_code");
            if (code != null) {
                codeInput.setText(code);
            }
            if (presents != null) {
                showPresents();
            } else {
                loadPresents(true);
            }
        } else {
            loadPresents(true);
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // May store null when no fetch has finished yet; onCreateView then falls back to
        // loadPresents(true).
        outState.putParcelableArrayList("present_list", presents);
        if (codeInput != null) {
            outState.putString("present_code", codeInput.getText().toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by other fragments, so the present screen shows only the title bar set
        // below.
        menu.clear();
        ActionBar actionbar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setTitle(getString(R.string.ac_title_present));
        HomeActivity.updateActionBar(getActivity(), false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        KPI.getInstance().addLog(new PageViewLog("AP0058", null));
        if (reloadOnResume) {
            loadPresents(loadingLayout.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Every request here is tagged with this, so this drops pending list and serial-code calls
        // and their listeners never touch a paused fragment. A cancelled list fetch is sent again in
        // onResume.
        reloadOnResume = loadingLayout.getVisibility() == View.VISIBLE || refreshLayout.isRefreshing();
        RequestManager.getQueue().cancelAll(this);
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh passes false so only the swipe spinner shows, not the full loading
        // layout.
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        loadPresents(false);
        KPI.getInstance().addLog(new RefreshLog("AP0058"));
    }

    /**
     * True shows the full-screen loading layout; false is used when another indicator (the swipe
     * spinner) is already visible.
     */
    final void loadPresents(boolean isNeedToShowProgress) {
        reloadOnResume = false;
        APIRequestManager.getPresentList(presentsListener, errorListener, this);
        isLoading = true;
        showLoading(isNeedToShowProgress);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (adapter != null) {
            int lastItem = visibleItemCount;
            if (this.scrollPosition != lastItem) {
                this.scrollPosition = lastItem;
            }

        }

        // Holds the top pixel offset of the first visible row. It stays 0 for an empty list, so
        // refresh remains enabled when there is nothing to scroll.
        int firstVisiblePosition = 0;

        if (presentList != null) {
            if (presentList.getChildCount() != 0) {
                View firstVisibleChild = presentList.getChildAt(0);
                firstVisiblePosition = firstVisibleChild.getTop();
            }
        }
        // Pull-to-refresh only while the first row is not scrolled above the top
        refreshLayout.setEnabled(firstVisiblePosition >= 0);
    }

    /**
     * Uses codeInput's window token, so it must only run after views are injected.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) MyApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
    }

    final void sendCode() {
        hideKeyboard();
        // The raw text is sent as typed, including an empty string. Success goes to
        // $SerialCodeResponseListener and failure to $SerialCodeErrorListener.
        APIRequestManager.sendSerialCode(codeInput.getText().toString(), new PresentListFragment$SerialCodeResponseListener(this),
                new PresentListFragment$SerialCodeErrorListener(this), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.present_button_send:
                sendCode();

                break;
            case R.id.btn_reload:
                loadPresents(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, Present present, int position) {
        if (adapter != null) {
            // Read state is recorded both in the cache and on the item itself, so the redraw below
            // shows the row as read at once.
            PresentStateCache.markPresentRead(present.getPresentId(), present.getPresentTypeId());
            present.setUnread("0");
            KPI.getInstance().addLog(new ReadPresent(present.getPresentId(), present.getPresentTypeId()));
            adapter.notifyDataSetChanged();

            // Categories other than giftCode, image and voice are only marked read and open no
            // screen.
            if ("giftCode".equals(present.getPresentCategory())) {
                Bundle args = new Bundle();
                args.putSerializable(BundleKey.PRESENT.name(), present);
                args.putString(BundleKey.ACTION_BAR_TITLE.name(), MyApp.getInstance().getString(R.string.ac_title_present));
                PageDispatcher.launchActivity(getActivity(),
                        ActivityType.ACTIVITY_PRESENT_DETAIL, args);
            } else if ("image".equals(present.getPresentCategory()) || "voice".equals(present.getPresentCategory())) {
                // generate gift
                Gift gift = new Gift();
                Contents contents = new Contents();


                // Image presents carry a description. Voice presents carry the voice URL,
                // character name and text instead. Both carry the image URL and shared text.
                if ("image".equals(present.getPresentCategory())) {
                    gift.setGiftType("image");
                    gift.setDescription(present.getDescription());
                } else {
                    contents.setVoiceUrl(present.getVoiceUrl());
                    contents.setCharacterName(present.getCharacterName());
                    contents.setVoiceText(present.getVoiceText());
                    gift.setGiftType("voice");
                }
                contents.setImageUrl(present.getImageUrl());
                contents.setSharedText(present.getSharedText());

                // For example, type id 3 and present id 15 give "present_3_15".
                gift.setGiftId("present_" + present.getPresentTypeId() + "_" + present.getPresentId());
                gift.setTitle(present.getTitle());
                gift.setHasGiven("1");
                gift.setContents(contents);
                gift.setSharable(present.getSharable());
                gift.setSharedUrl(present.getSharedUrl());

                Bundle args = new Bundle();
                args.putSerializable(BundleKey.GIFT.name(), gift);
                if ("image".equals(present.getPresentCategory())) {
                    PageDispatcher.launchActivity(getActivity(),
                            ActivityType.ACTIVITY_GIFT_IMAGE_VIEWER, args);
                } else {
                    PageDispatcher.launchActivity(getActivity(),
                            ActivityType.ACTIVITY_GIFT_VOICE_PLAYER, args);
                }
            }
        }
    }

    /**
     * addAll appends to the adapter, so callers must clear it first; $PresentListResponseListener
     * does, and the restore path starts with a new adapter. A null or empty list only hides the
     * loading view.
     */
    final void showPresents() {
        if (presents != null && presents.size() > 0) {
            PresentStateCache.updatePresents(presents);
            adapter.addAll(presents);
            presentList.setAdapter(adapter);
            isLoading = false;
            showLoading(false);
        } else {
            showLoading(false);
        }
        adapter.notifyDataSetChanged();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Passing false hides all three state views, leaving only the list area.
     */
    final void showOfflineLayout(boolean bool) {
        emptyLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(bool ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Always hides the empty and offline layouts, so starting a load clears a previous error
     * screen.
     */
    private void showLoading(boolean bool) {
        refreshLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    /**
     * Kept as fields so every list request, whether initial, pull-to-refresh, reload button or
     * after a serial code, shares the same two callbacks.
     */
    public Response.Listener<PresentArticles> presentsListener = new PresentListFragment$PresentListResponseListener(this);

    public Response.ErrorListener errorListener = new PresentListFragment$PresentListErrorListener(this);


}

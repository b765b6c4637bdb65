/*
 * Lists the user's notices fetched from the server and turns a tap on a notice into an action
 * chosen by its type: a browser or in-app web view, the badge viewer, the end card viewer, another
 * home tab, or a review or registration flow. The fetched list lives in mNotices, is saved with
 * the instance state so a recreated fragment can repopulate without a request, and reaches the
 * adapter through populateList. Network results arrive through separate listener classes that
 * write mNotices and call back into the fragment, so those fields and methods are package-visible.
 * Requests carry the fragment as their tag so onPause can cancel them.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.obtarel.moonshot.action.AppealReviewAction;
import com.obtarel.moonshot.action.BadgeAction;
import com.obtarel.moonshot.action.RegistUserAction;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.util.IntentUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.kpi.log.UserNoticePushButtonLog;
import com.obtarel.moonshot.model.Badge;
import com.obtarel.moonshot.model.EndCard;
import com.obtarel.moonshot.model.GetUserNoticesResponse;
import com.obtarel.moonshot.model.UserNotice;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.UserNoticeListAdapter;
import com.obtarel.moonshot.ui.fragment.detector.ActionBarHideScrollListener;
import com.obtarel.moonshot.ui.menu.MenuData;
import com.hackadoll.R;

import java.util.ArrayList;

public class UserNoticeListFragment extends BaseFragment implements View.OnClickListener,
        UserNoticeListAdapter.OnItemClickListener {

    /**
     * These four views are filled in by ButterKnife.inject in onCreateView and are null before it
     * runs.
     */
    ListView mListView;
    View mLoadingLayout;
    LinearLayout mOfflineLayout;
    LinearLayout mReloadButton;

    UserNoticeListAdapter mAdapter;
    /**
     * After a fetch this holds a blank header entry in front (only when notices exist) and a
     * trailing null, and it is the list saved by onSaveInstanceState.
     */
    ArrayList<UserNotice> mNotices;
    /**
     * Set while a badge category fetch is in flight so repeated badge taps start only one request;
     * it is cleared by the badge listeners and by onStart.
     */
    boolean mBadgeActionPending;
    /**
     * Set by onPause when a notice fetch was still showing the loading view as it was cancelled,
     * so onResume starts it again.
     */
    private boolean mFetchCancelled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_usernotice, container, false);
        ButterKnife.inject(this, view);

        mAdapter = new UserNoticeListAdapter(getActivity());
        mAdapter.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new ActionBarHideScrollListener(getActivity()));
        mReloadButton.setOnClickListener(this);

        // フラグメント復帰時の再読み込み抑制
        if (savedInstanceState != null) {
            // The class loader must be set before reading parcelables so the saved UserNotice
            // objects can be rebuilt from the bundle.
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            showLoading(false);
            mNotices = savedInstanceState.getParcelableArrayList("usernotice_list");
            // A null saved list, for example when no fetch had completed before saving, falls
            // through to a fresh fetch.
            if (mNotices != null) {
                populateList();
                return view;
            }
        }

        fetchNotices(true);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mNotices may be null here; a restore then finds nothing and fetches again.
        outState.putParcelableArrayList("usernotice_list", mNotices);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing menu items are removed, so this screen shows only its title in the action bar.
        menu.clear();
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(R.string.ac_title_usernotice);
        actionBar.setDisplayShowTitleEnabled(true);
        HomeActivity.updateActionBar(getActivity(), false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        // Reset on every start so a pending flag left over from an earlier visit does not block
        // badge taps.
        mBadgeActionPending = false;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        KPI.getInstance().addLog(new PageViewLog("AP0059", null));
        if (mFetchCancelled) {
            fetchNotices(true);
        }
    }

    @Override
    public void onPause() {
        // Cancels the requests tagged with this fragment; fetchNotices passes the fragment as that
        // tag, so its listeners do not run against a paused screen. A fetch still loading is
        // noted so onResume can start it again.
        if (mLoadingLayout != null && mLoadingLayout.getVisibility() == View.VISIBLE) {
            mFetchCancelled = true;
        }
        RequestManager.getQueue().cancelAll(this);
        super.onPause();
    }

    private void fetchNotices(boolean showLoading) {
        // The request is queued first and the loading view shown right after; the response or
        // error listener later replaces it.
        mFetchCancelled = false;
        APIRequestManager.getUserNotices(mNoticesListener, mErrorListener, this);
        showLoading(showLoading);
    }

    @Override
    public void onItemClick(View view, UserNotice item, int position) {
        if (mAdapter == null) {
            return;
        }

        mAdapter.notifyDataSetChanged();

        // Dispatch is on the notice type: the game_center, friend_invite and present_list branches
        // require the host to be a HomeActivity, and unknown types do nothing beyond the log
        // below.
        String type = item.getNoticeType();
        // Every tap is logged, whatever its type and whether or not a branch below acts on it.
        KPI.getInstance().addLog(new UserNoticePushButtonLog(
                "user_notice_list_cell", "AP0059", item.getNoticeId(), item.getCastType(),
                item.getNoticeType()));

        // Web notices open in the external browser when showType is "browser" and otherwise in the
        // in-app web view titled with the notice title; a missing data object or URL makes the tap
        // a no-op.
        if ("web".equals(type)) {
            if (item.getData() != null) {
                String url = item.getData().getUrl();
                if (url != null) {
                    String showType = item.getData().getShowType();
                    if ("browser".equals(showType)) {
                        IntentUtil.openInBrowser(getActivity(), url);
                    } else {
                        Bundle b = new Bundle();
                        b.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_TITLE.name(), item.getTitle());
                        b.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(), url);
                        PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_GENERAL_WEBVIEW, b);
                    }
                }
            }
        } else if ("badge".equals(item.getNoticeType())) {
            if (item.getData() != null) {
                Badge badge = item.getData().getBadge();
                if (badge != null) {
                    // Taps made while a badge fetch is running are ignored until
                    // BadgeFetchListener or BadgeFetchErrorListener clears the flag; the badge
                    // viewer is opened from the response, not here.
                    if (!mBadgeActionPending) {
                        mBadgeActionPending = true;
                        BadgeAction.fetchBadgeCategories(new BadgeFetchListener(this, badge),
                                new BadgeFetchErrorListener(this),
                                getActivity());
                    }
                }
            }
        } else if ("end_card".equals(item.getNoticeType())) {
            if (item.getData() != null) {
                EndCard endCard = item.getData().getEndCard();
                if (endCard != null) {
                    Bundle b = new Bundle();
                    b.putSerializable(PageDispatcher.BundleKey.ENDCARD.name(), endCard);
                    PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_ENDCARD_IMAGE_VIEWER, b);
                }
            }
        } else if ("game_center".equals(item.getNoticeType())) {
            ((HomeActivity) getActivity()).selectTab(MenuData.ScreenTab.SCREEN_TAB_GAME_CENTER);
        } else if ("review".equals(item.getNoticeType())) {
            AppealReviewAction.start(getActivity());
        } else if ("user_info_register".equals(item.getNoticeType())) {
            RegistUserAction.start(getActivity());
        } else if ("friend_invite".equals(item.getNoticeType())) {
            ((HomeActivity) getActivity()).selectTab(MenuData.ScreenTab.SCREEN_TAB_INVITE_FRIENDS);
        } else if ("present_list".equals(item.getNoticeType())) {
            ((HomeActivity) getActivity()).selectTab(MenuData.ScreenTab.SCREEN_TAB_PRESENT);
        }

    }

    /**
     * Both listeners are created with the fragment and reused for every fetch; they write its
     * fields directly.
     */
    public Response.Listener<GetUserNoticesResponse> mNoticesListener = new NoticesListener(this);

    public Response.ErrorListener mErrorListener = new NoticesErrorListener(this);

    /**
     * Called after a response or a restore. With a null or empty list both status views are
     * hidden; otherwise the notices are added to the adapter. Because NoticesListener always
     * appends a null, even a response with no notices arrives as [null] with size 1 and takes the
     * else branch.
     */
    final void populateList() {
        if (mNotices == null || mNotices.size() <= 0) {
            hideLayouts(true);
        } else {
            // addAll appends, so the adapter must be empty first: NoticesListener clears it, and a
            // restore starts from a new adapter.
            mAdapter.addAll(mNotices);
            mListView.setAdapter(mAdapter);
            showLoading(false);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Used by NoticesErrorListener; showing the offline view always hides the loading view.
     */
    final void showOfflineLayout(boolean show) {
        mOfflineLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    private void hideLayouts(boolean show) {
        mOfflineLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * Showing or hiding the loading view always hides the offline view, so a reload clears an
     * earlier error screen.
     */
    private void showLoading(boolean show) {
        mOfflineLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The reload button in the offline layout fetches again with the loading view shown.
            case R.id.btn_reload:
                fetchNotices(true);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the list of service notices fetched from the server and keeps it across recreation.
 * onCreateView either refills the adapter from saved state or calls loadNotices, whose response
 * and error listeners update the adapter and switch between the loading and offline layouts. A
 * request cancelled by onPause is started again on the next onResume if the loading layout was
 * still showing. Tapping a notice that has a URL opens it in the general webview.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.model.GetServiceNoticesResponse;
import com.obtarel.moonshot.model.ServiceNotice;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.adapter.InfoListAdapter;
import com.hackadoll.R;

import java.util.ArrayList;

public class InfoListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener {

    ListView listView;
    View loadingLayout;
    LinearLayout offlineLayout;
    LinearLayout reloadButton;

    InfoListAdapter adapter;

    /**
     * Set in onPause when a load was in flight, and cleared at the start of each load.
     */
    boolean reloadOnResume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_info_list, container, false);
        ButterKnife.inject(this, view);
        listView.setOnItemClickListener(this);
        adapter = new InfoListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Retries the fetch from the offline layout.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadNotices();
            }
        });

        // A saved list, even an empty one, is shown without a request; the fragment fetches again
        // only when no list was saved.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            showLoading(false);
            ArrayList<ServiceNotice> noticeList =
                    savedInstanceState.getParcelableArrayList("info_list");
            if (noticeList != null) {
                adapter.addAll(noticeList);
                adapter.notifyDataSetChanged();
                return view;
            }
        }

        loadNotices();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves whatever the adapter holds so that recreation skips the network call.
        if (adapter != null) {
            outState.putParcelableArrayList("info_list", adapter.getInfoList());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        KPI.getInstance().addLog(new PageViewLog("AP0009", null));
        // Repeats a load that onPause interrupted.
        if (reloadOnResume) {
            loadNotices();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A visible loading layout means a request is still pending; it is cancelled just below,
        // so the flag makes onResume start it again.
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            reloadOnResume = true;
        }
        RequestManager.getQueue().cancelAll(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item, or a notice with an empty URL, does nothing when tapped.
        ServiceNotice serviceNotice = adapter.getItem(position);
        if (serviceNotice != null && !TextUtils.isEmpty(serviceNotice.getUrl())) {
            Bundle noticeWebviewParam = new Bundle();
            noticeWebviewParam.putString(
                    PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_TITLE.name(),
                    getString(R.string.menu_title_notice));
            noticeWebviewParam.putString(
                    PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(),
                    serviceNotice.getUrl());
            PageDispatcher.launchActivity(
                    getActivity(),
                    PageDispatcher.ActivityType.ACTIVITY_GENERAL_WEBVIEW,
                    noticeWebviewParam);
        }
    }

    public Response.Listener<GetServiceNoticesResponse> responseListener =
            new Response.Listener<GetServiceNoticesResponse>() {
                @Override
                public void onResponse(GetServiceNoticesResponse response) {
                    // A null or empty result keeps the current items instead of clearing them, and
                    // the loading layout is hidden either way.
                    if (response != null
                            && response.getServiceNotices() != null
                            && response.getServiceNotices().size() > 0) {
                        adapter.clear();
                        adapter.addAll(response.getServiceNotices());
                        adapter.notifyDataSetChanged();
                    }
                    showLoading(false);
                }
            };

    public Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // When ServiceCheckAction reports the error as handled, nothing else happens;
            // otherwise the offline layout with its reload button is shown. Focus is cleared only
            // while the fragment is attached, since that step needs getActivity().
            if (ServiceCheckAction.handleMaintenanceError(getActivity(), error) == false) {
                showOffline(true);
                if (isAdded() && getActivity().getCurrentFocus() != null) {
                    getActivity().getCurrentFocus().clearFocus();
                }
            };
        }
    };

    /**
     * Clears the retry flag, then passes this fragment along with the request, matching the
     * cancelAll(this) in onPause, and shows the loading layout.
     */
    final void loadNotices() {
        reloadOnResume = false;
        APIRequestManager.getServiceNotices(responseListener, errorListener, this);
        showLoading(true);
    }

    /**
     * Loading and offline layouts are exclusive: this always hides offline, so showLoading(false)
     * leaves neither layout visible.
     */
    final void showLoading(boolean showLoading) {
        loadingLayout.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        offlineLayout.setVisibility(View.GONE);
    }

    /**
     * Mirror of showLoading: always hides loading, so showOffline(false) leaves neither layout
     * visible.
     */
    final void showOffline(boolean showOffline) {
        offlineLayout.setVisibility(showOffline ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }
}

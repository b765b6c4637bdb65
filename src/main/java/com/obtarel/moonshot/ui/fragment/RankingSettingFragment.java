/*
 * A multi-choice ListView is built in code and filled from the user's popular-header settings once
 * the request answers. Row clicks then edit the PopularHeader list from that response in place.
 * onBackPressed sends that same list back and finishes the activity after the send ends, whether
 * it succeeded or not.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.model.PopularHeader;
import com.obtarel.moonshot.model.UserPopularSettingResponse;
import com.hackadoll.R;

import java.util.ArrayList;

/**
 * Lists the ranking genres with a check for each one shown. Leaving the screen sends the choice,
 * then closes the activity.
 */
public class RankingSettingFragment extends BaseFragment {
    ListView listView;
    ArrayList<PopularHeader> headers;
    /**
     * Set on the first send and never cleared, so further back presses do nothing while the
     * request is pending.
     */
    private boolean sending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions match indices in headers because the adapter's titles were built
                // from that list in the same order.
                headers.get(position).setEnabledValue(listView.isItemChecked(position));
            }
        });
        // No error listener is passed, so on failure headers stays null and a back press just
        // closes the screen.
        APIRequestManager.getUserPopularSettings(new Response.Listener<UserPopularSettingResponse>() {
            @Override
            public void onResponse(UserPopularSettingResponse response) {
                showHeaders(response.getPopularHeaderSettings());
            }
        }, null, this);
        return listView;
    }

    void showHeaders(ArrayList<PopularHeader> popularHeaders) {
        // The response can arrive after the fragment is detached, and a null list leaves the
        // screen empty.
        if (!isAdded() || popularHeaders == null) {
            return;
        }
        headers = popularHeaders;
        ArrayList<String> titles = new ArrayList<>();
        for (PopularHeader header : headers) {
            titles.add(header.getTitle());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, titles));
        // Checks are applied after setAdapter, because setting an adapter clears the list's
        // checked positions.
        for (int i = 0; i < headers.size(); i++) {
            listView.setItemChecked(i, headers.get(i).getEnabledValue());
        }
    }

    /**
     * Sends the settings, if they were loaded, and closes the screen once the server has them. A
     * failure is reported in a toast and the screen closes as well.
     */
    public void onBackPressed() {
        if (headers == null) {
            getActivity().finish();
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        APIRequestManager.sendUserPopularSettings(headers, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                finishActivity();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UiUtil.showErrorToast(R.string.common_message_connect_fail);
                finishActivity();
            }
        }, null);
    }

    /**
     * getActivity is null once the fragment is detached, which can happen before the send
     * completes.
     */
    void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}

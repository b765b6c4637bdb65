/*
 * Reuses the general web view screen with its refresh button hidden and a client that watches for
 * the takeover return URL; clearCache drops the web view's cached content, disk cache included.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtarel.moonshot.ui.widget.GeneralWebViewClient;

public class TakeoverWebViewFragment extends GeneralWebViewFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        refreshButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected GeneralWebViewClient createWebViewClient() {
        // No offline view is supplied, and currentUrl is handed over as the address to reload.
        return new TakeoverWebViewClient(getActivity(), null, currentUrl);
    }

    public void clearCache() {
        // Does nothing until a web view has been assigned.
        if (webView != null) {
            webView.clearCache(true);
        }
    }

}

/*
 * Shows the search top screen: a list of trending keywords and a ranked keyword list, both fetched
 * from the recommended-keywords API. Exactly one of four layouts is visible at a time, namely main
 * content, loading, offline and no data, and the show methods switch between them. Fetched lists
 * are written to the instance state and restored on recreation; onStart fetches only when the
 * ranked list is still empty, and onPause cancels outstanding requests. Tapping a keyword passes
 * its text to the search pager fragment as the new query, and a successful fetch may open the
 * search tutorial once.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.model.KeyWord;
import com.obtarel.moonshot.model.RecommendedSearchKeywords;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity.TutorialType;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.KeywordListAdapter;
import com.obtarel.moonshot.ui.widget.ExpandableHeightGridView;
import com.hackadoll.R;

/**
 * 検索TOPのフラグメントです.
 */
public class SearchTopKeywordsFragment extends BaseFragment implements OnItemClickListener {

    @InjectView(R.id.main_layout)
    ViewGroup mMainLayout;

    @InjectView(R.id.hot_keyword_list)
    ExpandableHeightGridView mHotKeywordListView;

    @InjectView(R.id.keyword_list)
    ExpandableHeightGridView mKeywordListView;

    @InjectView(R.id.layout_loading)
    View mLoadingLayout;

    @InjectView(R.id.layout_offline)
    View mOfflineLayout;

    @InjectView(R.id.btn_reload)
    View mReloadButton;

    @InjectView(R.id.layout_empty)
    View mNoDataLayout;

    @InjectView(R.id.footer_space)
    View mFooterSpace;

    /**
     * Adapters are created in onCreateView and reused by the listeners, the state methods and the
     * layout switches.
     */
    KeywordListAdapter hotKeywordAdapter = null;
    KeywordListAdapter keywordAdapter = null;

    /** True when a pending keyword fetch was cancelled in onPause and must run again on resume. */
    private boolean mReloadOnResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_keywords, container, false);
        ButterKnife.inject(this, view);

        hotKeywordAdapter = new KeywordListAdapter(getActivity());
        // The trending list hides ranking; the ranked list shows it.
        hotKeywordAdapter.showRanking = false;

        mHotKeywordListView.setOnItemClickListener((OnItemClickListener) this);
        mHotKeywordListView.setAdapter(hotKeywordAdapter);
        mHotKeywordListView.setExpanded(true);

        keywordAdapter = new KeywordListAdapter(getActivity());
        keywordAdapter.showRanking = true;

        mKeywordListView.setOnItemClickListener((OnItemClickListener) this);
        mKeywordListView.setAdapter(keywordAdapter);
        mKeywordListView.setExpanded(true);

        mReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadKeywords();
            }
        });

        // INVISIBLE rather than GONE keeps the footer spacer's size in the layout even when the
        // footer is hidden.
        mFooterSpace.setVisibility(HomeActivity.isFooterShown(getActivity()) ? View.VISIBLE : View.INVISIBLE);

        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClass().getClassLoader());
            // When both saved lists are present, they refill the adapters and the method returns
            // early, so the page view log below is written only when the data is not restored.
            RecommendedSearchKeywords model = savedInstanceState.getParcelable("keyword_data");
            if (model != null && model.getTrendKeywords() != null & model.getKeywords() != null) {
                hotKeywordAdapter.addAll(model.getTrendKeywords());
                keywordAdapter.addAll(model.getKeywords());

                return view;
            }
        }

        KPI.getInstance().addLog(new PageViewLog("AP0004", null));

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Snapshots whatever the adapters hold, empty lists included; restore accepts it only if
        // both lists are non-null.
        RecommendedSearchKeywords model = new RecommendedSearchKeywords();
        if (hotKeywordAdapter != null) {
            model.setTrendKeywords(hotKeywordAdapter.getAll());
        }

        if (keywordAdapter != null) {
            model.setKeywords(keywordAdapter.getAll());
        }

        outState.putParcelable("keyword_data", model);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only the ranked list is checked, so restored or already loaded data suppresses a new
        // request.
        mReloadOnResume = false;
        if (keywordAdapter.getCount() == 0) {
            reloadKeywords();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mReloadOnResume) {
            mReloadOnResume = false;
            reloadKeywords();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels pending requests tagged with this fragment, so no response arrives while it is
        // paused.
        mReloadOnResume = mLoadingLayout.getVisibility() == View.VISIBLE;
        RequestManager.getQueue().cancelAll(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The pager is looked up by its fragment-type tag; if it is not present the tap is
        // ignored.
        SearchPagerFragment pagerFrg = (SearchPagerFragment)getActivity().getSupportFragmentManager().findFragmentByTag(FragmentType.FRAGMENT_SEARCH_PAGER.name());
        if (pagerFrg != null) {
            // The tapped grid decides which adapter supplies the keyword at that position.
            KeyWord keyword = (parent == mHotKeywordListView) ? hotKeywordAdapter.getItem(position) : keywordAdapter.getItem(position);
            pagerFrg.setQuery(keyword.getKeyword());
        }
    }

    /**
     * Lists are cleared before the request, so a failed or cancelled fetch leaves them empty and
     * onStart will try again.
     */
    final void reloadKeywords() {
        hotKeywordAdapter.clear();
        keywordAdapter.clear();

        //通信を行う
        APIRequestManager.getRecommendedSearchKeywords(successListener, errorListener, this);

        //ローディングレイアウトを表示
        showLoading(true);
    }

    public Response.Listener<RecommendedSearchKeywords> successListener = new Response.Listener<RecommendedSearchKeywords>() {
        @Override
        public void onResponse(RecommendedSearchKeywords response) {
            handleKeywords(response);
        }

        public void handleKeywords(RecommendedSearchKeywords response) {
            // Only the ranked list decides emptiness; an empty ranked list shows the no-data
            // layout even if trending keywords came back.
            if (response.getKeywords().size() == 0) {
                showNoData(true);
            } else {
                hotKeywordAdapter.addAll(response.getTrendKeywords());
                keywordAdapter.addAll(response.getKeywords());
                showLoading(false);
                startTutorialCheck();
            }
        }
    };

    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Maintenance errors are handled by the shared action and skip the offline layout.
            if (ServiceCheckAction.handleMaintenanceError(getActivity(), error)) {
                return;
            }

            //オフラインレイアウトを表示
            showOffline(true);
        }
    };

    /**
     * Skips the check when the fragment is no longer attached, since the tutorial launch needs the
     * activity.
     */
    final void startTutorialCheck() {
        if (!isAdded()) {
            return;
        }

        final Activity activity = getActivity();
        Thread requestThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // チュートリアル表示確認
                if (PreferenceConfig.isShownComicTutorialSearch() == false) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(BundleKey.TUTORIAL_SCREEN_TYPE.name(), TutorialType.SEARCH.ordinal());
                    PageDispatcher.launchActivity(getActivity(), ActivityType.ACTIVITY_COMIC_TUTORIAL, bundle);
                }
            }
        });
        requestThread.start();
    }

    /**
     * ローディング画面の表示切替
     * @param showLoadingLayout ローディング画面を表示する場合にtrueを指定.
     */
    public void showLoading(boolean showLoadingLayout) {
        // The false branch of each show method returns to the main content with every other layout
        // hidden.
        if (showLoadingLayout) {
            mMainLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            mOfflineLayout.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.GONE);
        } else {
            mMainLayout.setVisibility(View.VISIBLE);
            mLoadingLayout.setVisibility(View.GONE);
            mOfflineLayout.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * オフライン画面の表示切替
     * @param showOfflineLayout オフライン画面を表示する場合にtrueを指定.
     */
    public void showOffline(boolean showOfflineLayout) {
        if (showOfflineLayout) {
            mMainLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mOfflineLayout.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        } else {
            mMainLayout.setVisibility(View.VISIBLE);
            mLoadingLayout.setVisibility(View.GONE);
            mOfflineLayout.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * データなし画面の表示切替
     * @param showNoDataLayout データなし画面を表示する場合にtrueを指定.
     */
    public void showNoData(boolean showNoDataLayout) {
        if (showNoDataLayout) {
            mMainLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);
            mOfflineLayout.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);

            // Clearing here keeps the adapters consistent with the no-data screen, so the saved
            // state holds empty lists and the next onStart fetches again.
            hotKeywordAdapter.clear();
            keywordAdapter.clear();
        } else {
            mMainLayout.setVisibility(View.VISIBLE);
            mLoadingLayout.setVisibility(View.GONE);
            mOfflineLayout.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.GONE);
        }
    }

}

/*
 * Shows the user's feed categories and excluded feeds in two lists, filled from the NG feeds
 * request or from the saved Bundle. requestData's listener stores the FeedCategories
 * and populateList refills both adapters. showLoading and showOffline switch between the loading,
 * offline and main views. Each successful response also writes the IDs of the excluded feeds to
 * PreferenceConfig. When state is saved, the excluded-feed adapter's current items are copied back
 * into the stored categories, so the restored screen shows that list.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.ui.listener.OnBackButtonPressedListener;
import com.obtarel.moonshot.model.FeedCategories;
import com.obtarel.moonshot.model.FeedCategory;
import com.obtarel.moonshot.model.NgFeed;
import com.obtarel.moonshot.ui.adapter.SettingFeedCategoriesAdapter;
import com.obtarel.moonshot.ui.adapter.SettingNgFeedsAdapter;
import com.obtarel.moonshot.ui.widget.ExpandableHeightGridView;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.HashSet;

public class SettingFeedCategoriesFragment extends BaseFragment
  implements View.OnClickListener, OnBackButtonPressedListener
{
  /**
   * Bundle key for the FeedCategories kept across recreation.
   */
  private static String saveKey = "save_key_feed_categories";

  ScrollView mFeedCategoriesLayout;

  ExpandableHeightGridView mListKind;

  ExpandableHeightGridView mListSite;

  LinearLayout mOfflineLayout;

  LinearLayout mLoadingLayout;

  View mReloadButton;
  private boolean mRequestPendingOnPause;
  private SettingNgFeedsAdapter ngFeedsAdapter;
  private SettingFeedCategoriesAdapter categoriesAdapter;
  FeedCategories categories;
  public Response.Listener<FeedCategories> responseListener = new Response.Listener<FeedCategories>()
  {
    public void onResponse(FeedCategories paramAnonymousFeedCategories)
    {
      SettingFeedCategoriesFragment.this.categories = paramAnonymousFeedCategories;
      SettingFeedCategoriesFragment.this.populateList();
      // A set drops repeated IDs, so feeds with IDs a, b, a store {a, b}. A null list stores an
      // empty set.
      HashSet<String> localHashSet = new HashSet<String>();
      if (paramAnonymousFeedCategories.getNgFeeds() != null)
      {
        for (NgFeed localNgFeed : paramAnonymousFeedCategories.getNgFeeds())
          localHashSet.add(localNgFeed.getFeedId());
      }
      PreferenceConfig.setNgFeeds(localHashSet);
    }
  };
  public Response.ErrorListener errorListener = new Response.ErrorListener()
  {
    public void onErrorResponse(VolleyError paramAnonymousVolleyError)
    {
      // Offline is shown only when handleMaintenanceError returns false.
      if (!ServiceCheckAction.handleMaintenanceError(SettingFeedCategoriesFragment.this.getActivity(), paramAnonymousVolleyError))
      {
        SettingFeedCategoriesFragment.this.showLoading(false);
        SettingFeedCategoriesFragment.this.showOffline(true);
      }
    }
  };

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.fragment_setting_feed_categories, paramViewGroup, false);
    ButterKnife.inject(this, localView);
    this.mReloadButton.setOnClickListener(this);
    // Both adapters are attached before restoring or fetching, so populateList normally refills
    // adapters already on screen.
    this.categoriesAdapter = new SettingFeedCategoriesAdapter(getActivity());
    this.mListKind.setAdapter(this.categoriesAdapter);
    this.mListKind.setExpanded(true);
    this.ngFeedsAdapter = new SettingNgFeedsAdapter(getActivity());
    this.mListSite.setAdapter(this.ngFeedsAdapter);
    this.mListSite.setExpanded(true);
    if (paramBundle != null)
    {
      // The app's class loader is needed to rebuild the parcelled FeedCategories class.
      paramBundle.setClassLoader(getClass().getClassLoader());
      this.categories = ((FeedCategories)paramBundle.getParcelable(saveKey));
      if (this.categories != null)
      {
        populateList();
        return localView;
      }
    }
    requestData();
    return localView;
  }

  public void onSaveInstanceState(Bundle paramBundle)
  {
    // Copies the adapter's items, not the last received list, into categories. If categories is
    // null the copy is dropped, nothing is saved, and onCreateView fetches again.
    if (this.ngFeedsAdapter != null)
    {
      ArrayList localArrayList = new ArrayList();
      for (int i = 0; i < this.ngFeedsAdapter.getCount(); i++)
        localArrayList.add(this.ngFeedsAdapter.getItem(i));
      if (this.categories != null)
        this.categories.setNgFeeds(localArrayList);
    }
    if (this.categories != null)
      paramBundle.putParcelable(saveKey, this.categories);
    super.onSaveInstanceState(paramBundle);
  }

  public void onPause()
  {
    // Cancels the requests tagged with this fragment; onResume reissues one that was still loading
    this.mRequestPendingOnPause = this.mLoadingLayout != null && this.mLoadingLayout.getVisibility() == View.VISIBLE;
    RequestManager.getQueue().cancelAll(this);
    super.onPause();
  }

  public void onResume()
  {
    super.onResume();
    if (this.mRequestPendingOnPause)
    {
      requestData();
    }
  }

  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    switch (paramMenuItem.getItemId())
    {
    case android.R.id.home:
      // Up closes the whole activity; every item still goes on to super.
      finishActivity();
      break;
    default:
      break;
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }

  private void requestData()
  {
    // Passes this fragment as the object onPause hands to cancelAll, then shows the loading view.
    this.mRequestPendingOnPause = false;
    APIRequestManager.getNGFeeds(this.responseListener, this.errorListener, this);
    showLoading(true);
  }

  final void showLoading(boolean paramBoolean)
  {
    // Same pattern as the spoiler screen: true shows only loading, false shows only the scroll
    // view.
    this.mFeedCategoriesLayout.setVisibility(paramBoolean ? View.GONE : View.VISIBLE);
    this.mOfflineLayout.setVisibility(View.GONE);
    this.mLoadingLayout.setVisibility(!paramBoolean ? View.GONE : View.VISIBLE);
  }

  final void showOffline(boolean paramBoolean)
  {
    this.mFeedCategoriesLayout.setVisibility(paramBoolean ? View.GONE : View.VISIBLE);
    this.mOfflineLayout.setVisibility(!paramBoolean ? View.GONE : View.VISIBLE);
    this.mLoadingLayout.setVisibility(View.GONE);
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.btn_reload:
      requestData();
      break;
    default:
      break;
    }
  }

  final void populateList()
  {
    // Null categories leave the views unchanged. Each list is rebuilt only when its part of the
    // response is non-null, so a null part keeps its previous rows; clearing before adding stops a
    // reload from duplicating rows.
    if (this.categories != null)
    {
      if (this.categories.getFeedCategories() != null)
      {
        if (this.categoriesAdapter != null)
          this.categoriesAdapter.clear();
        else
          this.categoriesAdapter = new SettingFeedCategoriesAdapter(getActivity());
        for (FeedCategory localFeedCategory : this.categories.getFeedCategories())
          this.categoriesAdapter.add(localFeedCategory);
        this.categoriesAdapter.notifyDataSetChanged();
      }
      if (this.categories.getNgFeeds() != null)
      {
        if (this.ngFeedsAdapter != null)
          this.ngFeedsAdapter.clear();
        else
          this.ngFeedsAdapter = new SettingNgFeedsAdapter(getActivity());
        for (NgFeed localNgFeed : this.categories.getNgFeeds())
          this.ngFeedsAdapter.add(localNgFeed);
        this.ngFeedsAdapter.notifyDataSetChanged();
      }
      // Reached whenever categories is non-null, so the lists appear even if both parts were null.
      showLoading(false);
    }
  }

  @Override
  public void onBackButtonPressed()
  {
    finishActivity();
  }

  private void finishActivity()
  {
    getActivity().finish();
  }
}

/*
 * Shows a single on/off setting for blocking spoilers and keeps it in step with the server.
 * onCreateView either restores the last response from the saved Bundle or calls requestData.
 * requestData's listeners store the response and hand it to populateList, which loads it into the
 * inner adapter and swaps the loading view for the main contents. Flipping the switch sends the
 * new value through the adapter's own request. The adapter tracks one pending update at a time,
 * writes the value into its item only on success, and rebinds the row either way. Every call of
 * showLoading or showOffline leaves exactly one of the loading, offline and main layouts visible.
 */
package com.obtarel.moonshot.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.ui.listener.OnBackButtonPressedListener;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.model.UserDisallowSpoilerResponse;
import com.obtarel.moonshot.ui.widget.ExpandableHeightGridView;
import com.hackadoll.R;

public class SettingDisallowSpoilerFragment extends BaseFragment
  implements View.OnClickListener, OnBackButtonPressedListener
{
  /**
   * Bundle key for the response kept across recreation; onSaveInstanceState writes it and
   * onCreateView reads it back.
   */
  private static String saveKey = "save_key_disallow_spoiler";

  /**
   * The view fields below are assigned by ButterKnife.inject in onCreateView, so they are null
   * before that call.
   */
  View mMainContentsLayout;

  ExpandableHeightGridView mList;

  LinearLayout mOfflineLayout;

  LinearLayout mLoadingLayout;

  View mReloadButton;
  /**
   * Latest response from the network or the Bundle, read only by populateList; null until one
   * arrives.
   */
  UserDisallowSpoilerResponse response;
  private DisallowSpoilerAdapter adapter;
  private boolean fetchCancelled;
  /**
   * Stores the response before calling populateList, because populateList reads the field rather
   * than taking an argument.
   */
  public Response.Listener<UserDisallowSpoilerResponse> responseListener = new Response.Listener<UserDisallowSpoilerResponse>()
  {
    public void onResponse(UserDisallowSpoilerResponse paramAnonymousUserDisallowSpoilerResponse)
    {
      SettingDisallowSpoilerFragment.this.response = paramAnonymousUserDisallowSpoilerResponse;
      SettingDisallowSpoilerFragment.this.populateList();
    }
  };
  public Response.ErrorListener errorListener = new Response.ErrorListener()
  {
    public void onErrorResponse(VolleyError paramAnonymousVolleyError)
    {
      // The screen switches to offline only when handleMaintenanceError returns false; the two
      // calls end with main and loading hidden and offline shown.
      if (!ServiceCheckAction.handleMaintenanceError(SettingDisallowSpoilerFragment.this.getActivity(), paramAnonymousVolleyError))
      {
        SettingDisallowSpoilerFragment.this.showLoading(false);
        SettingDisallowSpoilerFragment.this.showOffline(true);
      }
    }
  };

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.fragment_setting_disallow_spoiler, paramViewGroup, false);
    // Must run before the next line, since mReloadButton and mList stay null until injection.
    ButterKnife.inject(this, localView);
    this.mReloadButton.setOnClickListener(this);
    this.adapter = new DisallowSpoilerAdapter(getActivity());
    this.mList.setAdapter(this.adapter);
    this.mList.setExpanded(true);
    if (paramBundle != null)
    {
      // The Bundle needs the app's class loader to rebuild the parcelled response class; without
      // it getParcelable may not find the class.
      paramBundle.setClassLoader(getClass().getClassLoader());
      this.response = ((UserDisallowSpoilerResponse)paramBundle.getParcelable(saveKey));
      // A restored response skips the network call; with no Bundle or no saved value, the data is
      // fetched again.
      if (this.response != null)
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
    // Saves the adapter's first item rather than the response field. That item is the object the
    // success listener updates in place, so a confirmed toggle survives recreation. With an empty
    // adapter nothing is saved and onCreateView fetches again.
    if ((this.adapter != null) && (this.adapter.getCount() > 0))
    {
      UserDisallowSpoilerResponse localUserDisallowSpoilerResponse = (UserDisallowSpoilerResponse)this.adapter.getItem(0);
      if (localUserDisallowSpoilerResponse != null)
        paramBundle.putParcelable(saveKey, localUserDisallowSpoilerResponse);
    }
    super.onSaveInstanceState(paramBundle);
  }

  public void onPause()
  {
    // Cancels the requests tagged with this fragment
    this.fetchCancelled = (this.mLoadingLayout.getVisibility() == View.VISIBLE);
    RequestManager.getQueue().cancelAll(this);
    super.onPause();
  }

  public void onResume()
  {
    super.onResume();
    if (this.fetchCancelled)
    {
      requestData();
    }
  }

  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    // The Up button closes the whole activity; every item still goes on to super.
    switch (paramMenuItem.getItemId())
    {
    case android.R.id.home:
      finishActivity();
      break;
    default:
      break;
    }
    return super.onOptionsItemSelected(paramMenuItem);
  }

  private void requestData()
  {
    // Passes this fragment as the object that onPause hands to cancelAll. The loading view appears
    // while the request runs.
    this.fetchCancelled = false;
    APIRequestManager.getUserDisallowSpoiler(this.responseListener, this.errorListener, this);
    showLoading(true);
  }

  final void showLoading(boolean paramBoolean)
  {
    // true hides main and shows loading; false shows main and hides loading; offline is hidden
    // either way.
    this.mMainContentsLayout.setVisibility(paramBoolean ? View.GONE : View.VISIBLE);
    this.mOfflineLayout.setVisibility(View.GONE);
    this.mLoadingLayout.setVisibility(!paramBoolean ? View.GONE : View.VISIBLE);
  }

  final void showOffline(boolean paramBoolean)
  {
    // true hides main and shows offline; false shows main; loading is hidden either way.
    this.mMainContentsLayout.setVisibility(paramBoolean ? View.GONE : View.VISIBLE);
    this.mOfflineLayout.setVisibility(!paramBoolean ? View.GONE : View.VISIBLE);
    this.mLoadingLayout.setVisibility(View.GONE);
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    // Reload repeats the same fetch, which puts the screen back into the loading state.
    case R.id.btn_reload:
      requestData();
      break;
    default:
      break;
    }
  }

  final void populateList()
  {
    // A null response leaves the views as they are, so a loading view stays up.
    if (this.response != null)
    {
      // An empty disallow-spoiler value leaves the list untouched but still reveals the main
      // contents. Clearing first keeps the list to one row when the data is reloaded.
      if ((!TextUtils.isEmpty(this.response.getDisallowSpoiler())) && (this.adapter != null))
      {
        this.adapter.clear();
        this.adapter.addResponse(this.response);
        this.adapter.notifyDataSetChanged();
      }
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

  /**
   * Adapter for the single spoiler row. pending, pendingPosition and pendingValue describe the one
   * update in flight and are shared by the switch listener and both request listeners.
   */
  class DisallowSpoilerAdapter extends ArrayAdapter
  {
    /**
     * True from sending a value until either request listener calls resetPending; while true, new
     * toggles are ignored.
     */
    boolean pending;
    /**
     * Row whose item receives the value on success; -1 when idle.
     */
    int pendingPosition;
    String pendingValue = "0";
    /**
     * The range check skips the write if the list changed meanwhile, for example a reload left the
     * count at 0. resetPending then rebinds rows so the switch matches the item.
     */
    Response.Listener<Void> successListener = new Response.Listener<Void>()
    {
      public void onResponse(Void paramAnonymousVoid)
      {
        int i = SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.pendingPosition;
        if ((i >= 0) && (i < SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.getCount()))
        {
          String str = SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.pendingValue;
          UserDisallowSpoilerResponse localUserDisallowSpoilerResponse = (UserDisallowSpoilerResponse)SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.getItem(i);
          localUserDisallowSpoilerResponse.setDisallowSpoiler(str);
        }
        SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.resetPending();
      }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener()
    {
      public void onErrorResponse(VolleyError paramAnonymousVolleyError)
      {
        // Clearing first makes resetPending's rebind set the switch back to the stored value. For
        // example, a switch turned on while its item holds "0" shows off again before the error
        // dialog appears.
        SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.resetPending();
        // The cast relies on the adapter's context being the activity passed in onCreateView.
        if (!ServiceCheckAction.handleMaintenanceError((FragmentActivity)SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.getContext(), paramAnonymousVolleyError))
          UiUtil.showDialog(SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.getContext(), SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.getContext().getString(R.string.common_message_connect_fail), SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.getContext().getString(R.string.common_label_error), SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.getContext().getString(R.string.common_label_ok), null, null, null);
      }
    };

    @Override
    public void add(Object paramObject)
    {
      // Routes add through addResponse, so an argument of any other type fails with
      // ClassCastException.
      addResponse((UserDisallowSpoilerResponse)paramObject);
    }

    public DisallowSpoilerAdapter(Context paramContext)
    {
      // Resource id 0 is never used, because getView inflates its own layout.
      super(paramContext, 0);
    }

    public void addResponse(UserDisallowSpoilerResponse paramUserDisallowSpoilerResponse)
    {
      super.add(paramUserDisallowSpoilerResponse);
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      UserDisallowSpoilerResponse localUserDisallowSpoilerResponse = (UserDisallowSpoilerResponse)getItem(paramInt);
      ViewHolder localViewHolder;
      // Views are found and the listener attached only once per new row; recycled rows reuse the
      // holder stored in the view's tag.
      if (paramView == null)
      {
        localViewHolder = new ViewHolder();
        paramView = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_item_setting_feed_categories, paramViewGroup, false);
        TextView localTextView = (TextView)paramView.findViewById(R.id.feed_categories_name);
        Switch localSwitch = (Switch)paramView.findViewById(R.id.feed_categories_toggleswitch);
        View localView = paramView.findViewById(R.id.bottom_border);
        localSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
          public void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean)
          {
            // Toggles are ignored while an update is still in flight
            if ((paramAnonymousCompoundButton.isEnabled()) && (!SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.pending))
            {
              // The position comes from the switch's tag, set on every bind, so a recycled row
              // acts on its current item.
              int i = ((Integer)paramAnonymousCompoundButton.getTag()).intValue();
              UserDisallowSpoilerResponse localUserDisallowSpoilerResponse = (UserDisallowSpoilerResponse)SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.getItem(i);
              String str;
              if (paramAnonymousBoolean)
                str = "1";
              else
                str = "0";
              // setChecked during binding also fires this listener, but then the value equals the
              // item's, so no request goes out. Turning the switch on while the item holds "0"
              // gives "1", which differs, so "1" is sent.
              if (!str.equals(localUserDisallowSpoilerResponse.getDisallowSpoiler()))
              {
                SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.pending = true;
                SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.pendingPosition = i;
                SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.pendingValue = str;
                // The item is not changed here; only successListener writes pendingValue into it.
                APIRequestManager.sendUserDisallowSpoiler(SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.pendingValue, SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.successListener, SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.errorListener, SettingDisallowSpoilerFragment.DisallowSpoilerAdapter.this.getContext());
              }
            }
          }
        });
        localViewHolder.title = localTextView;
        localViewHolder.toggleSwitch = localSwitch;
        localViewHolder.bottomBorder = localView;
        paramView.setTag(localViewHolder);
      }
      else
      {
        localViewHolder = (ViewHolder)paramView.getTag();
      }
      localViewHolder.title.setText(R.string.setting_disallow_spoiler_switch);
      // Set before setChecked, because setChecked can fire the listener, which reads this tag.
      localViewHolder.toggleSwitch.setTag(Integer.valueOf(paramInt));
      localViewHolder.toggleSwitch.setChecked("1".equals(localUserDisallowSpoilerResponse.getDisallowSpoiler()));
      // Hides the divider under the last row only; with one item, row 0 has none.
      localViewHolder.bottomBorder.setVisibility(paramInt == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
      return paramView;
    }

    /**
     * Returns to idle and rebinds every row, so each switch shows its item's stored value.
     */
    final void resetPending()
    {
      this.pending = false;
      this.pendingPosition = -1;
      this.pendingValue = "0";
      notifyDataSetChanged();
    }

    class ViewHolder
    {
      TextView title;

      Switch toggleSwitch;

      View bottomBorder;
    }
  }
}

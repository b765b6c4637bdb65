/*
 * Lets the user link or unlink external accounts used for takeover, shown as three switches. The
 * link state is loaded into connectedAccount through APIRequestManager.getConnectedAccounts, and
 * loading or offline layouts are shown meanwhile. refreshSwitches mirrors that state into the
 * switches. Turning a switch on opens a signed web page in another activity and remembers the type
 * in pendingAccountType; onStart later reads the return parameter stored in PreferenceConfig.
 * Turning a switch off asks for confirmation, and
 * SettingTakeoverFragment$CancelDisconnectClickListener or $ConfirmDisconnectClickListener restores
 * the switch or calls the disconnect API.
 */
package com.obtarel.moonshot.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.APIRequestManager.AccountType;
import com.obtarel.moonshot.common.network.JsonRpcRequest;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.ui.listener.OnBackButtonPressedListener;
import com.obtarel.moonshot.common.util.HashUtil;
import com.obtarel.moonshot.model.ConnectedAccountResponse;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.hackadoll.R;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingTakeoverFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, OnBackButtonPressedListener {
    
    /**
     * These views are filled in by SettingTakeoverFragment$$ViewInjector during ButterKnife.inject
     * and cleared by its reset.
     */
    View mainLayout;
    
    View loadingLayout;
    
    View offlineLayout;
    
    View reloadButton;
    
    Switch twitterSwitch;
    
    Switch facebookSwitch;
    
    Switch googlePlusSwitch;
    
    /**
     * Last known link state, taken from the server or from saved state. updateConnectionState
     * changes it in place, and it survives recreation through onSaveInstanceState.
     */
    ConnectedAccountResponse connectedAccount;
    
    private Timer timer;
    
    /** Set when a pause cancelled the account request while it was still loading. */
    private boolean isFetchInterrupted = false;
    
    
    
    /**
     * Account type whose web connection is in progress. It is saved as an ordinal, so a plain
     * return can still be resolved after the fragment was recreated.
     */
    private APIRequestManager.AccountType pendingAccountType = null;
    
    
    
    /**
     * Bundle keys. Each is written only when its value is non-null, which is why restoration
     * checks for them.
     */
    private static final String SAVE_KEY_CONNECTED_DATA = "save_key_connected_data";
    private static final String SAVE_KEY_LAST_SELECTED_SERVICE_TYPE = "save_key_last_selected_service_type";
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_setting_takeover, container, false);
        // Injection must come before the listener setup and the switch refresh below, because both
        // use the injected views.
        ButterKnife.inject(this, v);
        
        reloadButton.setOnClickListener(this);
        
        // With saved state, the cached account data is reused and no request is sent; without it
        // the state is fetched from the server.
        if (savedInstanceState != null) {
            // Parcelable を復元するためにクラスローダーを設定する
            savedInstanceState.setClassLoader(this.getClass().getClassLoader());
            this.connectedAccount = savedInstanceState.getParcelable((SAVE_KEY_CONNECTED_DATA));
            
            if (savedInstanceState.containsKey(SAVE_KEY_LAST_SELECTED_SERVICE_TYPE)) {
                final int typeIndex = savedInstanceState.getInt(SAVE_KEY_LAST_SELECTED_SERVICE_TYPE);
                // The enum is restored by ordinal, so the order of APIRequestManager.AccountType
                // constants must be the same at save and restore.
                this.pendingAccountType = APIRequestManager.AccountType.values()[typeIndex];
            }
            
            if (this.connectedAccount != null) {
                this.refreshSwitches();
            } else {
                fetchConnectedAccounts();
            }
        } else {
            fetchConnectedAccounts();
        }
        return v;
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if (this.connectedAccount != null) {
            outState.putParcelable((SAVE_KEY_CONNECTED_DATA), this.connectedAccount);
        }
        if (this.pendingAccountType != null) {
            outState.putInt(SAVE_KEY_LAST_SELECTED_SERVICE_TYPE, this.pendingAccountType.ordinal());
        }
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // An empty return parameter means no web flow has finished since the last start. The value
        // is read and cleared before anything acts on it, so each result is handled only once.
        if (!"".equals(PreferenceConfig.getTakeoverWebviewReturnParam())) {
            final String returnParam = PreferenceConfig.getTakeoverWebviewReturnParam();
            PreferenceConfig.setTakeoverWebviewReturnParam("");
            // A plain return carries no result, so the pending type is marked not connected and
            // then cleared. If pendingAccountType is null, updateConnectionState finds nothing to
            // update and refetches instead.
            if ("returnFromWebview".equals(returnParam)) {
                this.updateConnectionState(this.pendingAccountType, false);
                this.pendingAccountType = null;
            } else {
                // Otherwise the first 10 characters are skipped and the rest is split into
                // key=value pairs joined by '&'. For example, a remainder of
                // "service=x&status=200" yields a service key and status 200.
                final String[] resultParams = returnParam.substring(10, returnParam.length()).split("&");
                APIRequestManager.AccountType updateAccountType = null;
                boolean isConnectedOrDisconnected = false;
                int status = 0;
                // Pairs with keys other than service and status are ignored.
                for (String temp : resultParams) {
                    
                    String[] keyValue = temp.split("=");
                    if ("service".equals(keyValue[0])) {
                        
                        // Each known type is tested in turn, so when several match the last one
                        // checked wins. If none matches, the type stays null.
                        if (APIRequestManager.AccountType.TWITTER.matchesService(keyValue[1])) {
                            updateAccountType = APIRequestManager.AccountType.TWITTER;
                        }
                        if (APIRequestManager.AccountType.FACEBOOK.matchesService(keyValue[1])) {
                            updateAccountType = APIRequestManager.AccountType.FACEBOOK;
                        }
                        if (APIRequestManager.AccountType.GOOGLEPLUS.matchesService(keyValue[1])) {
                            updateAccountType = APIRequestManager.AccountType.GOOGLEPLUS;
                        }
                        
                    } else if ("status".equals(keyValue[0])) {
                        // find takes the leading run of digits, so "200" gives 200. If the value
                        // does not start with a digit, or no status pair is present, status stays 0.
                        Pattern statusNumPattern = Pattern.compile("^[0-9]+");
                        Matcher statusNumMatcher = statusNumPattern.matcher(keyValue[1]);
                        if (statusNumMatcher.find()) {
                            status = Integer.parseInt(statusNumMatcher.group());
                        }
                    }
                }
        
                // Only 200 counts as connected. 40301 and 40401 end silently, while 40901 and any
                // other value, including the default 0, show a failure message.
                switch (status) {
                    case 200: // /**< 正常終了 */
                        new AlertDialog.Builder(getActivity()).setMessage(R.string.takeover_connect_success)
                                                              .setPositiveButton(R.string.common_label_ok, null)
                                                              .create()
                                                              .show();
                        isConnectedOrDisconnected = true;
                        break;
                    case 40301:
                        break;
                    case 40401:
                        break;
                    case 40901:
                        new AlertDialog.Builder(getActivity()).setMessage(R.string.takeover_connect_fail_other)
                                                              .setPositiveButton(R.string.common_label_ok, null)
                                                              .create()
                                                              .show();
                        break;
                    default:
                        new AlertDialog.Builder(getActivity()).setMessage(R.string.takeover_connect_fail)
                                                              .setPositiveButton(R.string.common_label_ok, null)
                                                              .create()
                                                              .show();
                        break;
                }
                // The parsed type can be null when no service matched; updateConnectionState then
                // refetches from the server.
                this.updateConnectionState(updateAccountType, isConnectedOrDisconnected);
            }
        }
    }
    
    /**
     * Sets the matching entry's connect flag to "1" or "0" in the cached response and redraws the
     * switches. If there is no cached response, the type is null, or the entry is missing, it
     * reloads everything through fetchConnectedAccounts instead.
     */
    final void updateConnectionState(APIRequestManager.AccountType type, boolean isConnected) {
        
        final String connectedFlag = (isConnected) ? "1" : "0";
        boolean isUpdated = false;
        if (this.connectedAccount != null) {
            if (type == APIRequestManager.AccountType.TWITTER && this.connectedAccount.getTwitter() != null) {
                this.connectedAccount.getTwitter().setConnect(connectedFlag);
                isUpdated = true;
            } else if (type == APIRequestManager.AccountType.FACEBOOK && this.connectedAccount.getFacebook() != null) {
                this.connectedAccount.getFacebook().setConnect(connectedFlag);
                isUpdated = true;
            } else if (type == APIRequestManager.AccountType.GOOGLEPLUS && this.connectedAccount.getGoogleplus() != null) {
                this.connectedAccount.getGoogleplus().setConnect(connectedFlag);
                isUpdated = true;
            }
        }
        if (isUpdated) {
            refreshSwitches();
        } else {
            fetchConnectedAccounts();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    @Override
    public void onPause() {
        // Cancels queued requests tagged with this fragment before pausing, so their listeners do
        // not run on a paused screen.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            isFetchInterrupted = true;
        }
        RequestManager.getQueue().cancelAll(this);
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (isFetchInterrupted) {
            fetchConnectedAccounts();
        }
    }
    
    private void fetchConnectedAccounts() {
        // The loading layout stays until one listener runs:
        // SettingTakeoverFragment$ConnectedAccountsResponseListener stores the data and shows the
        // main layout, and SettingTakeoverFragment$ConnectedAccountsErrorListener shows the offline
        // layout.
        isFetchInterrupted = false;
        showLoading(true);
        
        APIRequestManager.getConnectedAccounts(new SettingTakeoverFragment$ConnectedAccountsResponseListener(this), new SettingTakeoverFragment$ConnectedAccountsErrorListener(this),
                this);
        
    }
    
    final void refreshSwitches() {
        // =========================================
        // Switch setup
        // =========================================
        
        twitterSwitch.setOnCheckedChangeListener(null);
        // Listeners are detached before setChecked and reattached at the end. Otherwise these
        // programmatic changes would reach onCheckedChanged and open a web page or a disconnect
        // dialog.
        facebookSwitch.setOnCheckedChangeListener(null);
        googlePlusSwitch.setOnCheckedChangeListener(null);
        
        // Without data every switch is off. Otherwise a switch is on only when its entry exists
        // and its connect value is exactly "1".
        if (this.connectedAccount == null) {
            twitterSwitch.setChecked(false);
            facebookSwitch.setChecked(false);
            googlePlusSwitch.setChecked(false);
        } else {
            
            twitterSwitch.setChecked(connectedAccount.getTwitter() != null
                    && "1".equals(connectedAccount.getTwitter().getConnect()));
            facebookSwitch.setChecked(connectedAccount.getFacebook() != null
                    && "1".equals(connectedAccount.getFacebook().getConnect()));
            googlePlusSwitch.setChecked(connectedAccount.getGoogleplus() != null
                    && "1".equals(connectedAccount.getGoogleplus().getConnect()));
        }
        
        twitterSwitch.setOnCheckedChangeListener(this);
        facebookSwitch.setOnCheckedChangeListener(this);
        googlePlusSwitch.setOnCheckedChangeListener(this);
        
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button finishes the host activity, and the item is still passed on to
                // super.
                finishActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * The loading and offline layouts are never shown together: each show method hides the other
     * one.
     */
    final void showLoading(boolean isShow) {
        mainLayout.setVisibility((isShow) ? View.GONE : View.VISIBLE);
        loadingLayout.setVisibility((isShow) ? View.VISIBLE : View.GONE);
        offlineLayout.setVisibility(View.GONE);
    }
    
    final void showOffline(boolean isShow) {
        mainLayout.setVisibility((isShow) ? View.GONE : View.VISIBLE);
        offlineLayout.setVisibility((isShow) ? View.VISIBLE : View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }
    
    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The reload button on the offline layout retries the account request.
            case R.id.btn_reload:
                fetchConnectedAccounts();
                break;
            default:
                break;
        }
        
    }
    
    @Override
    public void onBackButtonPressed() {
        finishActivity();
    }
    
    private void finishActivity() {
        getActivity().finish();
    }
    
    /*
     * (非 Javadoc)
     * @see
     * android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged
     * ( android.widget.CompoundButton, boolean)
     */
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // url stays null for any other button, and the method then does nothing.
        String url = null;
        APIRequestManager.AccountType accountType = null;
        
        if (buttonView == twitterSwitch) {
            url = PreferenceConfig.getAuthTwitter();
            accountType = APIRequestManager.AccountType.TWITTER;
        } else if (buttonView == facebookSwitch) {
            url = PreferenceConfig.getAuthFacebook();
            accountType = APIRequestManager.AccountType.FACEBOOK;
        } else if (buttonView == googlePlusSwitch) {
            url = PreferenceConfig.getAuthGooglePlus();
            accountType = APIRequestManager.AccountType.GOOGLEPLUS;
        }
        
        if (url != null) {
            
            // Switching on leaves this screen for a web page, and the result returns through the
            // parameter read in onStart.
            if (isChecked) {
                this.pendingAccountType = accountType;
                
                final String uuid = Config.getDeviceUuid();
                final String appVersion = MyApp.getInstance().getVersionName();
                final String secretKey = JsonRpcRequest.decodeConfigKey(Config.getSecretKey());
                
                // The query carries the device uuid, the client name and the app version. The sign
                // parameter is HashUtil.sha1Hex of this whole URL followed by the decoded secret
                // key, so any change to the base URL changes the sign.
                final String baseUrl = url + "?action=connect&uuid=" + uuid + "&client=android&app_version="
                        + appVersion;
                final String safeUrl = baseUrl + "&sign=" + HashUtil.sha1Hex(baseUrl + secretKey);
                
                Bundle extras = new Bundle();
                extras.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_TITLE.name(),
                        getString(R.string.ac_title_takeover));
                extras.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(), safeUrl);
                PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_TAKEOVER_WEBVIEW,
                        extras);
            } else {
                // Switching off takes effect only after confirmation. The dialog cannot be
                // cancelled, so one of its two buttons always runs, and the switch shows off until
                // then.
                new android.app.AlertDialog.Builder(getActivity()).setMessage(R.string.takeover_disconnect_confirm)
                                                                  .setCancelable(false)
                                                                  .setPositiveButton(R.string.common_label_yes,
                                                                          new SettingTakeoverFragment$ConfirmDisconnectClickListener(this,
                                                                                  accountType))
                                                                  .setNegativeButton(R.string.common_label_no,
                                                                          new SettingTakeoverFragment$CancelDisconnectClickListener(this,
                                                                                  accountType))
                                                                  .create()
                                                                  .show();
            }
        }
        
    }
}

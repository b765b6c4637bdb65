/*
 * Builds the app's "about the app" settings screen from preference XML, and outside production it
 * also adds debug preferences and a server-connection list. onPreferenceTreeClick dispatches each
 * click by preference key: it launches a screen through PageDispatcher, opens a support email,
 * copies an ID to the clipboard, or sends a debug API request that reports its result in a toast.
 * API requests started at the fragment level are tagged with the fragment, so the request queue
 * can cancel them in onPause. A change to the server-connection list is shown through
 * lookupServerConnectLabel and saved through PreferenceConfig. The point-editing flow first
 * fetches the current total, then shows a picker dialog and sends the difference.
 */
package com.obtarel.moonshot.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.app.AlertDialog;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.RegistUserAction;
import com.obtarel.moonshot.action.ShareAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.util.EnvironmentUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.PageViewLog;
import com.obtarel.moonshot.model.GetPointResponse;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.hackadoll.R;

/**
 * Settings.アプリについて画面Fragment
 */
public class AboutAppFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

    /**
     * Order matters here: each findPreference call can only find keys from XML already added above
     * it, so the base XML must come before the version lookup and the debug XML before the
     * server-connect lookup, or the cast result is null and the next call throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // アクションバーのメニュー有効化
        setHasOptionsMenu(true);
        // xmlから設定画面を作成
        addPreferencesFromResource(R.xml.pref_about_app);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 回転を固定
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

        // Staging and other non-production builds load different debug XML, and
        // lookupServerConnectLabel picks its label arrays with the same Config.isStaging check, so
        // the two choices must stay paired.
        if (!EnvironmentUtil.isProduction()) {
            // ステージング向けかどうかに応じて表示設定を変更
            if (Config.isStaging()) {
                addPreferencesFromResource(R.xml.pref_debug_staging);
            } else {
                addPreferencesFromResource(R.xml.pref_debug);
            }

            // 接続先設定表示
            String serverConnect = PreferenceConfig.getDebugServerConnect();
            ListPreference serverConnectListPreference = (ListPreference) findPreference("debug_server_connect");
            // The summary shows the human-readable label for the stored value, while setValue
            // makes the list dialog preselect that stored entry.
            serverConnectListPreference.setSummary(lookupServerConnectLabel(serverConnect));
            serverConnectListPreference.setValue(serverConnect);
            // 値変更リスナーを登録
            serverConnectListPreference.setOnPreferenceChangeListener(this);
        }

        // バージョン表示
        PreferenceScreen version = (PreferenceScreen) findPreference("application_version");
        // The summary of the version row is filled at runtime with the version name from the
        // application object.
        version.setSummary(MyApp.getInstance().getVersionName());

    }

    /**
     * 各要素の背景の色を変更
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the list layout. The null check skips the styling when no view
        // is returned, and the list is looked up by the platform id android.R.id.list that
        // PreferenceFragment's layout uses, then its padding is forced to zero.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view != null) {
            // 背景を変更
            view.setBackgroundColor(getResources().getColor(R.color.color_ms_gray));

            // ListViewのpaddingを強制設定
            ListView list = (ListView) view.findViewById(android.R.id.list);
            list.setPadding(0, 0, 0, 0);
        }

        return view;
    }

    /**
     * The title is reset each time the menu is created, and the cast requires the host activity to
     * be an ActionBarActivity.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // アクションバータイトル更新
        ((ActionBarActivity) getActivity()).getSupportActionBar()
                .setTitle(MyApp.getInstance().getString(R.string.ac_title_about_app));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        // Comparing as literal.equals(key) keeps a preference without a key (null) from throwing;
        // it just matches no branch.
        String key = preference.getKey();

        if ("info".equals(key)) {
            // 「お知らせ」
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_SETTING_INFO, null);
        } else if ("help".equals(key)) {
            // 「ヘルプ」
            Bundle bundle = new Bundle();
            // Each web page row passes the same two bundle keys: a title from string resources and
            // a URL read from PreferenceConfig.
            bundle.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_TITLE.name(), getString(R.string.ac_title_help));
            bundle.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(), PreferenceConfig.getHelp());
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_GENERAL_WEBVIEW, bundle);
        } else if ("inquiry".equals(key)) {
            // 「お問い合わせ」
            ShareAction.emailSupportInquiry(getActivity());
        } else if ("term".equals(key)) {
            // 「利用規約」
            Bundle bundle = new Bundle();
            bundle.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_TITLE.name(), getString(R.string.ac_title_term));
            bundle.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(), PreferenceConfig.getTos());
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_GENERAL_WEBVIEW, bundle);
        } else if ("policy".equals(key)) {
            // 「プライバシーポリシー」
            Bundle bundle = new Bundle();
            bundle.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_TITLE.name(), getString(R.string.ac_title_poricy));
            bundle.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(), PreferenceConfig.getPrivacyPolicy());
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_GENERAL_WEBVIEW, bundle);
        } else if ("license".equals(key)) {
            // 「ライセンス」
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_SETTING_LICENCE, null);
        } else if ("staff".equals(key)) {
            // 「スタッフロール」
            Bundle bundle = new Bundle();
            bundle.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_TITLE.name(), getString(R.string.ac_title_staff));
            bundle.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(), PreferenceConfig.getStaffRoll());
            PageDispatcher.launchActivity(getActivity(), PageDispatcher.ActivityType.ACTIVITY_GENERAL_WEBVIEW, bundle);
        } else if ("debug_edit_hacka_point".equals(key)) {
            // ハッカポイント変更
            requestEditHackaPoint();
        } else if ("debug_allunlock_badge".equals(key)) {

            // 全バッジ解除
            APIRequestManager.debugBadge(new com.android.volley.Response.Listener<Void>() {
                @Override
                public void onResponse(Void response) {
                    // The fragment passed as the last argument tags this request so cancelAll in
                    // onPause can drop it. The response is Void, so success only shows a toast.
                    showSuccessMessage(response);
                }

                public void showSuccessMessage(Void response) {
                    UiUtil.showToast("成功");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    UiUtil.showToast("失敗");
                }
            }, this);

        } else if ("debug_allunlock_gift".equals(key)) {

            // 全ギフトコード取得済み状態
            APIRequestManager.debugGift(new com.android.volley.Response.Listener<Void>() {
                @Override
                public void onResponse(Void response) {
                    showSuccessMessage(response);
                }

                public void showSuccessMessage(Void response) {
                    UiUtil.showToast("成功");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    UiUtil.showToast("失敗");
                }
            }, this);

        } else if ("debug_user_notice".equals(key)) {

            // 特定ユーザにお知らせ
            APIRequestManager.debugUserNotice(new com.android.volley.Response.Listener<Void>() {
                @Override
                public void onResponse(Void response) {
                    showSuccessMessage(response);
                }

                public void showSuccessMessage(Void response) {
                    UiUtil.showToast("成功");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    UiUtil.showToast("失敗");
                }
            }, this);

        } else if ("debug_copy_uid".equals(key)) {
            // UIDコピー
            copyToClipboard("uid", Config.getDeviceUuid());
        } else if ("debug_copy_did".equals(key)) {
            // DIDコピー
            copyToClipboard("did", Config.getDeviceDid());
        }

        // Every branch falls through to here, so the base class still sees each click and its
        // result is what gets returned.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Builds a plain-text clip under the given label, sets it as the primary clip (replacing the
     * previous one) and shows a confirmation toast.
     */
    private void copyToClipboard(String label, String value) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, value));

        UiUtil.showToast(R.string.present_copy_code_msg);
    }

    /**
     * The only listener registered in onCreate is on the server-connect list. Returning true
     * accepts the change, so the ListPreference keeps the new value alongside the copy saved in
     * PreferenceConfig.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals("debug_server_connect")) {
            // デバッグ用。接続先設定が変更された場合、表示を更新して設定を保存
            preference.setSummary(lookupServerConnectLabel(newValue.toString()));
            PreferenceConfig.setDebugServerConnect(newValue.toString());
        }
        return true;
    }

    /**
     * entries and entryValues are parallel arrays: a match at entryValues[i] returns entries[i].
     * For example, a key equal to entryValues[2] gives entries[2].
     */
    private String lookupServerConnectLabel(String key) {
        String[] entries, entryValues;

        if (Config.isStaging()) {
            entries = getResources().getStringArray(R.array.debug_preference_server_connect_staging);
            entryValues = getResources().getStringArray(R.array.debug_preference_server_connect_staging_value);
        } else {
            entries = getResources().getStringArray(R.array.debug_preference_server_connect_dev);
            entryValues = getResources().getStringArray(R.array.debug_preference_server_connect_dev_value);
        }

        // A key that matches no value, such as one saved under the other array set, falls back to
        // the first label.
        int index = 0;
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].equals(key)) {
                index = i;
                break;
            }
        }

        return entries[index];
    }

    @Override
    public void onStart() {
        super.onStart();
        // pendingRegistration is a static flag shared with RegistUserAction. It is checked on
        // every start, so a registration that has not finished is restarted whenever this screen
        // becomes visible.
        if (RegistUserAction.pendingRegistration) {
            RegistUserAction.start(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // ページ遷移KPI送信
        KPI.getInstance().addLog(new PageViewLog("AP0061", null));
    }

    /**
     * Only delegates to the base class; nothing here is tied to onStop.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // 実行中のリクエストをキャンセル
        RequestManager.getQueue().cancelAll(this);
        super.onPause();
    }

    /**
     * ハッカポイント編集リクエスト
     */
    private void requestEditHackaPoint() {
        // The production check is repeated here, so this method sends no request in production
        // even if it is called.
        if (!EnvironmentUtil.isProduction()) {
            APIRequestManager.getPoint(new com.android.volley.Response.Listener<GetPointResponse>() {
                @Override
                public void onResponse(GetPointResponse getPointResponse) {
                    handlePointResponse(getPointResponse);
                }

                public void handlePointResponse(GetPointResponse getPointResponse) {
                    // The total fetched at request time becomes the base for the edit. It is final
                    // so the dialog's click listener can compute the difference from it later.
                    final int basePoint = Integer.valueOf(getPointResponse.getTotalPoint());

                    // The picker dialog is inflated and shown inside runOnUiThread, because views
                    // and dialogs must be built on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final LayoutInflater inflater = (LayoutInflater) MyApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View numberPickerLayout = inflater.inflate(R.layout.debug_layout_edit_hacka_point_dialog, null);
                            final NumberPicker numberPicker = (NumberPicker) numberPickerLayout.findViewById(R.id.point_picker);
                            TextView currentPointTextView = (TextView) numberPickerLayout.findViewById(R.id.current_point);

                            // 値範囲設定
                            numberPicker.setMinValue(0);
                            // The picker allows values from 0 to 999999.
                            numberPicker.setMaxValue(999999);

                            // 取得したポイントを反映
                            numberPicker.setValue(basePoint);
                            currentPointTextView.setText(String.valueOf(basePoint));

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("ハッカポイント変更");
                            builder.setView(numberPickerLayout);
                            builder.setPositiveButton("設定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request sends a change, not a new total. For example,
                                    // with a base of 120, picking 150 sends 30, picking 100 sends
                                    // -20, and leaving the value unchanged sends 0.
                                    APIRequestManager.debugPoint(
                                            numberPicker.getValue() - basePoint,
                                            new Response.Listener<GetPointResponse>() {
                                                @Override
                                                public void onResponse(GetPointResponse response) {
                                                    showSuccessMessage(response);
                                                }

                                                public void showSuccessMessage(GetPointResponse response) {
                                                    UiUtil.showToast("成功");
                                                }
                                            }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    UiUtil.showToast("失敗");
                                                }
                                            }, this);
                                }
                            });
                            // The negative button has no listener, so it only dismisses the
                            // dialog. setCancelable also lets the back key close it, and in both
                            // cases no request is sent.
                            builder.setNegativeButton("キャンセル", null);
                            AlertDialog dialog = builder.create();
                            dialog.setCancelable(true);
                            dialog.show();
                        }
                    });
                }
            }, null, this);
        }
    }
}

/*
 * Handles the app-launch service check and the results it returns. It throttles calls to the
 * ignition API to one per hour unless the call is forced. It shows a blocking recommended-update
 * dialog, and it turns a service-unavailable error into a blocking maintenance dialog that opens a
 * browser. It also copies the server-provided URLs and QR images from a Launch response into
 * preferences. A caller would request the check, pass errors to handleMaintenanceError, and pass
 * successful responses to saveUrls.
 */
package com.obtarel.moonshot.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.MoonShotError;
import com.obtarel.moonshot.common.util.IntentUtil;
import com.obtarel.moonshot.model.Launch;
import com.hackadoll.R;

/**
 * ServiceCheckのActionを実装したユーティリティクラスです。
 * 
 */
public final class ServiceCheckAction {

    /**
     * サービス実行可否をチェックします。
     * 
     * @param force 強制で呼ぶときはtrue
     * @param listener リスナ
     * @param errorListener エラーリスナ
     * @param tag リスナーを識別する用のタグ
     */
    public static void checkService(final boolean force, final Listener<Launch> listener,
            final ErrorListener errorListener, final Activity tag) {
        // The last check time is only read here. It is never written in this method, so the
        // throttle depends on other code storing the time after a check.
        long lastCheckTime = PreferenceConfig.getCheckLaunchApiTime();
        long nowTime = System.currentTimeMillis();
        long diffTime = nowTime - lastCheckTime;

        // 前回のチェックから1時間未満なら何もしない
        if (!force && diffTime < 3600000L) {
            // On this early return no request is sent, so neither listener is ever called. For
            // example, a check made 59 minutes after the last one gives a gap of 3,540,000 ms,
            // which is under 3,600,000, and the method returns silently. A negative gap, when the
            // stored time is ahead of the clock, also counts as under an hour.
            return;
        }

        // When force is true, the request is sent no matter how recently the last check ran.
        APIRequestManager.requestIgnition(listener, errorListener, tag);
    }

    /**
     * 推奨アップデートイベント時のダイアログを表示します。
     * 
     * @param activity アクティビティ
     */
    public static void showUpdateDialog(final Activity activity) {
        // The layout is inflated with the application context and no parent, and then placed in
        // the dialog as its content view.
        View contentView = ((LayoutInflater) MyApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_recommended_update, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.check_status_button_title));
        builder.setView(contentView);
        builder.setPositiveButton(activity.getString(R.string.check_status_button_label_update),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        IntentUtil.openMarketPage(activity.getPackageName());
                    }
                });
        AlertDialog dialog = builder.create();
        // The dialog has only an update button and cannot be cancelled, so the only way out is to
        // go to the store page for this app's own package.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * メンテナンスエラー時のダイアログを表示します。
     * 
     * @param activity　アクティビティ
     * @param error メンテナンスエラー
     * @return true:メンテナンスエラー表示時 / false:その他のエラー時
     */
    public static boolean handleMaintenanceError(final Activity activity, final VolleyError error) {
        // The method returns true only for a MoonShotError whose code is SERVICE_UNAVAILABLE.
        // Every other error, including a plain VolleyError, returns false and shows nothing, so
        // the caller must handle it.
        if (error instanceof MoonShotError) {
            final MoonShotError moonShotError = (MoonShotError) error;
            if (moonShotError.getCode() == MoonShotError.SERVICE_UNAVAILABLE) {
                View contentView = ((LayoutInflater) MyApp.getInstance().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_maintenance_dialog, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.common_message_maintenance1));
                builder.setView(contentView);
                builder.setPositiveButton(activity.getString(R.string.common_label_confirm),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // The URL is read from the error when the button is pressed, not
                                // when the dialog is built.
                                IntentUtil.openInBrowser(activity, moonShotError.getUrl());
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();

                // A true result tells the caller that the error has already been shown to the
                // user.
                return true;
            }
        }
        return false;
    }

    /**
     * URLをpreferenceに保存します。
     * @param launch レスポンス
     */
    public static void saveUrls(final Launch launch) {
        // Each URL is saved only when it is non-empty, so a missing or empty value keeps the one
        // stored earlier and never clears it. The launch argument must not be null.
        if (launch.getUrls() != null) {

            if (!TextUtils.isEmpty(launch.getUrls().getLanding())) {
                PreferenceConfig.setLanding(launch.getUrls().getLanding());
            }

            if (!TextUtils.isEmpty(launch.getUrls().getHelp())) {
                PreferenceConfig.setHelp(launch.getUrls().getHelp());
            }

            if (!TextUtils.isEmpty(launch.getUrls().getTos())) {
                PreferenceConfig.setTos(launch.getUrls().getTos());
            }

            if (!TextUtils.isEmpty(launch.getUrls().getPrivacyPolicy())) {
                PreferenceConfig.setPrivacyPolicy(launch.getUrls().getPrivacyPolicy());
            }

            if (!TextUtils.isEmpty(launch.getUrls().getStaffRoll())) {
                PreferenceConfig.setStaffRoll(launch.getUrls().getStaffRoll());
            }

            if (!TextUtils.isEmpty(launch.getUrls().getAboutGift())) {
                PreferenceConfig.setAboutGift(launch.getUrls().getAboutGift());
            }

            if (!TextUtils.isEmpty(launch.getUrls().getAboutGame())) {
                PreferenceConfig.setAboutGame(launch.getUrls().getAboutGame());
            }

            if (!TextUtils.isEmpty(launch.getUrls().getFriendInvite())) {
                PreferenceConfig.setFriendInvite(launch.getUrls().getFriendInvite());
            }

            if (!TextUtils.isEmpty(launch.getUrls().getAuthTwitter())) {
                PreferenceConfig.setAuthTwitter(launch.getUrls().getAuthTwitter());
            }

            if (!TextUtils.isEmpty(launch.getUrls().getAuthFacebook())) {
                PreferenceConfig.setAuthFacebook(launch.getUrls().getAuthFacebook());
            }

            if (!TextUtils.isEmpty(launch.getUrls().getAuthGoogleplus())) {
                PreferenceConfig.setAuthGooglePlus(launch.getUrls().getAuthGoogleplus());
            }

        }

        // QR images are saved only when the list has at least one entry, so an empty list keeps
        // the stored data.
        if (launch.getQrImages() != null && launch.getQrImages().size() > 0) {
            PreferenceConfig.saveRandomQrImage(launch.getQrImages());
        }
    }
}

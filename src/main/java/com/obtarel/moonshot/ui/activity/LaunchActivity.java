/*
 * The launcher. Every start of the app goes through here: the system's MAIN/LAUNCHER, a
 * notification tap (push extras), a deep link forwarded by HackadollViewActivity
 * (DIRECT_LAUNCHING_ARTICLE_URL) and the restart after an account deletion. It counts the launch,
 * logs it, then asks the server for the service state (ignition). A new device gets its user
 * created; once the user exists the app registers for push (the server takes a token only for a
 * user it knows), what the server keeps for the user (chaotic words, tutorials read) is applied,
 * and data the server has not taken over yet is sent. On the first run the start tutorial (IgnitionStartFragment) shows, and its
 * listener calls lead on: "start" to calibration, "skip" and a completed takeover to Home. Later
 * launches go straight to Home, carrying the deep link. isRunning keeps the invalid-user dialog
 * away while this screen runs.
 */
package com.obtarel.moonshot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.action.MigrationAction;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.ui.listener.OnBackButtonPressedListener;
import com.obtarel.moonshot.common.util.PeriodUtil;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.gcm.GcmUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.FirstLaunchLog;
import com.obtarel.moonshot.kpi.log.LaunchLog;
import com.obtarel.moonshot.kpi.log.PushNotificationLog;
import com.obtarel.moonshot.kpi.log.RemotePushNotificationLog;
import com.obtarel.moonshot.model.Launch;
import com.obtarel.moonshot.model.LaunchMigration;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.obtarel.moonshot.ui.activity.ComicTutorialActivity.TutorialType;
import com.obtarel.moonshot.ui.fragment.IgnitionStartFragment$IgnitionStartFragmentListener;
import com.hackadoll.R;

public class LaunchActivity extends BaseActivity implements IgnitionStartFragment$IgnitionStartFragmentListener {

    /** 起動処理中はtrue */
    public static boolean isRunning = false;

    /** onDestroy以降はtrue */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        isRunning = true;

        if (savedInstanceState == null) {
            PeriodUtil.incrementLaunchCount();
            StorageUtil.prepareStorage();
            KPI.getInstance().addLog(new LaunchLog());
            if (PreferenceConfig.isFirstLaunch()) {
                KPI.getInstance().addLog(new FirstLaunchLog(null, null));
                PreferenceConfig.setFirstLaunch(false);
            }
            logNotification(getIntent());
            checkService();
        } else if (PageDispatcher.findFragment(this, FragmentType.FRAGMENT_IGNITION_START) == null) {
            checkService();
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        isRunning = false;
        super.onDestroy();
    }

    /**
     * 通知から起動された場合にログを送る
     */
    private void logNotification(Intent intent) {
        if (intent.getBooleanExtra("push_type_publish", false)) {
            KPI.getInstance().addLog(new PushNotificationLog("publish", intent.getStringExtra("receive_zone")));
        } else if (intent.getBooleanExtra("push_type_remote", false)) {
            String type = intent.getStringExtra("push_type_data_type");
            String id = intent.getStringExtra("push_type_data_id");
            try {
                KPI.getInstance().addLog(new RemotePushNotificationLog("remote",
                        Integer.valueOf(type != null ? type : "0"), Long.valueOf(id != null ? id : "0")));
            } catch (NumberFormatException e) {
                KPI.getInstance().addLog(new RemotePushNotificationLog("remote", null, null));
            }
        }
    }

    /**
     * サービス状態を確認し、ユーザ未作成なら作成する
     */
    private void checkService() {
        ServiceCheckAction.checkService(true, new Response.Listener<Launch>() {
            @Override
            public void onResponse(Launch launch) {
                if (destroyed) {
                    return;
                }
                if (launch.isUpdateRequired()) {
                    ServiceCheckAction.showUpdateDialog(LaunchActivity.this);
                    return;
                }
                if (launch.isUpdateRecommended()) {
                    UiUtil.showUpdateToast(getString(R.string.check_status_button_recommended_message));
                }
                ServiceCheckAction.saveUrls(launch);
                PreferenceConfig.setCheckLaunchApiTime(System.currentTimeMillis());
                if (PreferenceConfig.isBeforeCreateUser() || !launch.isExistsUser()) {
                    createUser();
                } else {
                    syncWithServer(launch);
                    route();
                }
            }
        }, errorListener, this);
    }

    private void createUser() {
        APIRequestManager.requestCreateUser(new Response.Listener<Launch>() {
            @Override
            public void onResponse(Launch launch) {
                PreferenceConfig.setBeforeCreateUser(false);
                if (destroyed) {
                    return;
                }
                syncWithServer(launch);
                route();
            }
        }, errorListener, this);
    }

    /**
     * サーバーが持つユーザの状態 (chaotic words、読んだチュートリアル) を端末に反映し、
     * サーバーが未移行とするデータ (ウォッチリストのキーワード、読んだチュートリアル) を送る。
     * The user exists by now, so the push token is registered here.
     */
    private void syncWithServer(Launch launch) {
        new GcmUtil().checkPlayServices(this);
        if (launch.getChaoticWords() != null) {
            PreferenceConfig.saveChaoticList(launch.getChaoticWords());
        }
        if (launch.getReadTutorials() != null) {
            for (TutorialType type : TutorialType.values()) {
                if (launch.getReadTutorials().contains(type.screenName)) {
                    ComicTutorialActivity.markShown(type);
                }
            }
        }
        LaunchMigration migration = launch.getMigration();
        if (migration != null && migration.isMigrationRequired()) {
            MigrationAction.sendMigrationData("0".equals(migration.getWatchListKeywords()),
                    "0".equals(migration.getReadTutorials()), null, null, null);
        }
    }

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (destroyed) {
                return;
            }
            if (!ServiceCheckAction.handleMaintenanceError(LaunchActivity.this, error)) {
                UiUtil.showErrorToast(R.string.common_message_connect_fail);
            }
        }
    };

    /**
     * 初回はスタートチュートリアル、それ以外はホームへ
     */
    private void route() {
        if (isFinishing()) {
            return;
        }
        if (PreferenceConfig.getInitializePhase() == 0) {
            PageDispatcher.showFragment(this, FragmentType.FRAGMENT_IGNITION_START, null);
        } else {
            goHome();
        }
    }

    private void goHome() {
        Bundle bundle = null;
        String directLaunchUrl = ArticleAction.getDirectLaunchUrl(getIntent());
        if (directLaunchUrl != null) {
            bundle = new Bundle();
            ArticleAction.putDirectLaunchUrl(bundle, directLaunchUrl);
        }
        PageDispatcher.launchActivity(this, ActivityType.ACTIVITY_HOME, bundle);
        finish();
    }

    @Override
    public void onStartFinished(boolean skip) {
        if (skip) {
            goHome();
        } else {
            PageDispatcher.launchActivity(this, ActivityType.ACTIVITY_CALIBRATION, null);
            finish();
        }
    }

    @Override
    public void onTakeoverComplete() {
        goHome();
    }

    @Override
    public void onBackPressed() {
        // The start tutorial steps back to its first page on Back.
        Fragment fragment = PageDispatcher.findFragment(this, FragmentType.FRAGMENT_IGNITION_START);
        if (fragment instanceof OnBackButtonPressedListener) {
            ((OnBackButtonPressedListener) fragment).onBackButtonPressed();
        } else {
            finish();
        }
    }
}

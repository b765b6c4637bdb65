/*
 * Common activity base. It tracks whether the app has gone to the background, keeps the in-layout
 * notification queue across recreation, awards login points on resume and rechecks service status
 * on restart. Background detection uses static flags shared by every activity. hasWindowFocus
 * follows each focus change, and notifyBackground, on stop and finish, logs only while focus is
 * absent.
 * notifyForeground in onStart logs only after such a background event. Subclasses pass their root
 * layout to showInLayoutNotification to display queued notifications, and a tap opens the end-card
 * viewer.
 */
package com.obtarel.moonshot.base.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.PointAction;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.BackgroundLog;
import com.obtarel.moonshot.kpi.log.ForegroundLog;
import com.obtarel.moonshot.model.EndCard;
import com.obtarel.moonshot.model.Launch;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.util.InLayoutNotificationManager;
import com.obtarel.moonshot.ui.util.listener.EndCardOnClickListener;
import com.hackadoll.R;

public class BaseActivity extends ActionBarActivity {

    private static boolean created;

    public static boolean inBackground = false;
    public static boolean hasWindowFocus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        created = true;
    }

    //region 画面遷移関連
    //***********************************************

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the queued notifications so they can be restored if the activity is recreated.
            outState.putParcelableArrayList(PageDispatcher.BundleKey.IN_LAYOUT_NOTIFICATION_QUEUE.name(),
                    InLayoutNotificationManager.getInstance().getEntries());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only when the manager's queue is null, so a queue that still exists in a live
        // process is not overwritten.
        if (savedInstanceState != null && InLayoutNotificationManager.isQueueNull()) {
            // The app's class loader is needed to unmarshal the Parcelable entries, which are app
            // classes.
            savedInstanceState.setClassLoader(this.getClass().getClassLoader());
            InLayoutNotificationManager.getInstance().restoreEntries(
                    savedInstanceState.getParcelableArrayList(PageDispatcher.BundleKey.IN_LAYOUT_NOTIFICATION_QUEUE.name()));
        }
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart, so the foreground log is recorded as the activity becomes
        // visible.
        notifyForeground();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //ログイン報酬の付与
        if(!PreferenceConfig.isBeforeCreateUser()) {
            // Skipped while PreferenceConfig reports that the user has not been created yet.
            PointAction.awardLoginPoints();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart fires only when an activity comes back from stopped, so the first launch does
        // not trigger this check.
        checkServiceStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopped without window focus: the app has left the front. A move to another of its
        // screens, which has taken the focus, logs nothing.
        notifyBackground();
    }

    @Override
    protected void onDestroy() {
        // Pops the app-wide activity-type stack kept in MyApp, one entry per destroyed activity.
        MyApp.getInstance().popActivityType();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Logs a background event when the finishing activity has no window focus.
        notifyBackground();
        super.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the flag is kept here, for onStop and finish to read; a dialog that takes the focus
        // logs nothing.
        BaseActivity.hasWindowFocus = hasFocus;

        super.onWindowFocusChanged(hasFocus);
    }
    //endregion

    //region アプリ状態検出 ( foreground/background )
    //***********************************************

    /**
     * アプリがforegroundに入ったことを通知する
     */
    private void notifyForeground() {
        // The inBackground guard keeps this to one foreground log per background event, so
        // ordinary activity switches log nothing.
        if (inBackground) {
            inBackground = false;
            KPI.getInstance().addLog(new ForegroundLog());
            KPI.getInstance().flushLogs();
        }
    }

    /**
     * アプリがbackgroundに入ったことを通知する
     */
    public void notifyBackground() {
        //遷移時には一時的にフォーカスがはずれるが、その場合は backgrouded と判定しない
        if (!hasWindowFocus) {
            // Unlike notifyForeground, this does not check inBackground, so each call made without
            // focus adds another background log.
            inBackground = true;
            KPI.getInstance().addLog(new BackgroundLog());
            KPI.getInstance().flushLogs();
        }
    }
    //endregion

    //region サービス状態チェック
    //***********************************************

    private void checkServiceStatus() {
        ServiceCheckAction.checkService(false,
                new Response.Listener<Launch>() {
                    @Override
                    public void onResponse(Launch response) {
                        handleLaunch(response);
                    }

                    private void handleLaunch(Launch launch) {
                        // When an update is required, only the dialog is shown. URLs and the check
                        // time are not saved in that case.
                        if (launch.isUpdateRequired()) {
                            // アップデート必須の場合はダイアログ表示
                            ServiceCheckAction.showUpdateDialog(BaseActivity.this);
                        } else {
                            // アップデート推奨の場合はトースト表示
                            if (launch.isUpdateRecommended()) {
                                UiUtil.showUpdateToast(getString(R.string.check_status_button_recommended_message));
                            }

                            // API応答情報を端末に保存
                            ServiceCheckAction.saveUrls(launch);

                            // Records when the launch check last succeeded without requiring an
                            // update.
                            PreferenceConfig.setCheckLaunchApiTime(System.currentTimeMillis());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The check time is also recorded after an error, unless
                        // ServiceCheckAction treats the error as maintenance and returns true.
                        if (!ServiceCheckAction.handleMaintenanceError(BaseActivity.this, error)) {
                            PreferenceConfig.setCheckLaunchApiTime(System.currentTimeMillis());
                        }
                    }
                },
                BaseActivity.this);
    }
    //endregion

    //region Inlayout通知
    //***********************************************
    protected void showInLayoutNotification(RelativeLayout root) {
        if (root != null) {
            // A null root shows nothing. The listener opens the end-card image viewer for the
            // tapped card.
            InLayoutNotificationManager.getInstance().start(this, root, new EndCardOnClickListener() {
                @Override
                public void onEndCardClicked(EndCard endCard) {
                    Bundle bundle = new Bundle();
                    // The end card goes into the bundle as a Serializable under the ENDCARD key
                    // name.
                    bundle.putSerializable(PageDispatcher.BundleKey.ENDCARD.name(), endCard);
                    PageDispatcher.launchActivity(BaseActivity.this, PageDispatcher.ActivityType.ACTIVITY_ENDCARD_IMAGE_VIEWER, bundle);
                }
            });
        }
    }

    protected void dismissInLayoutNotification() {
        InLayoutNotificationManager.getInstance().cancel(this);
    }
    //endregion
}

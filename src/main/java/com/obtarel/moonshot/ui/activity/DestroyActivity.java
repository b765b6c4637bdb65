/*
 * Walks the user through account withdrawal in three screens held in a State value: a description,
 * a confirmation that offers the withdraw button, and a closing screen. The bottom button advances
 * the state, and notifyForeground redraws the text, image and button labels for it.
 * onSaveInstanceState stores the state's ordinal so that onCreate can restore the same screen.
 * Confirming the dialog behind the top button sends the delete request. On success it wipes local
 * caches, the database and preferences, keeping the device DID and, outside production, the debug
 * server setting, then restarts at LaunchActivity.
 */
package com.obtarel.moonshot.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.EnvironmentUtil;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.db.helper.DataBaseHelper;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.WithDrawLog;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.obtarel.moonshot.ui.cache.BadgeStateCache;
import com.obtarel.moonshot.ui.cache.GiftStateCache;
import com.obtarel.moonshot.ui.data.EndCardManager;
import com.obtarel.moonshot.ui.data.NewManager;
import com.hackadoll.R;

public class DestroyActivity extends BaseActivity {

    /**
     * DestroyActivity$$ViewInjector.inject assigns these fields by direct access, and reset sets
     * them back to null, so they must stay non-private.
     */
    Toolbar toolbar;
    ImageView hackadollImage;
    TextView erogeText;
    RelativeLayout topButton;
    TextView topButtonLabel;
    RelativeLayout bottomButton;
    TextView bottomButtonLabel;

    private ActionBar actionBar;

    /**
     * The current screen. Its ordinal is what survives recreation, so reordering the State
     * constants changes which screen a saved bundle restores.
     */
    State state = State.STATE_DESCRIPTION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destroy);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);

        // 退会するボタン押下
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The top button is visible only in STATE_CONFIRM (see notifyForeground), so this
                // dialog is reached only from the confirm screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(DestroyActivity.this);
                builder.setTitle(R.string.destroy_message_delete_confirm_subject);
                builder.setMessage(R.string.destroy_message_delete_confirm_text);
                // Choosing no just closes the dialog, and state stays STATE_CONFIRM.
                builder.setNegativeButton(R.string.common_label_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 何もしない
                    }
                });
                builder.setPositiveButton(R.string.common_label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final ProgressDialog dialog = new ProgressDialog(DestroyActivity.this);
                        dialog.setMessage(getString(R.string.regist_user_loading));
                        // The dialog is non-cancelable so the user cannot leave while the delete
                        // request is pending; only the two response listeners below dismiss it.
                        dialog.setCancelable(false);
                        dialog.show();

                        // The withdrawal log is queued and flushed before the request is sent,
                        // because on success KPI.clearLogs discards whatever logs remain.
                        KPI.getInstance().addLog(new WithDrawLog());
                        KPI.getInstance().flushLogs();

                        // API通信
                        APIRequestManager.deleteUser(new Response.Listener<Void>() {
                            @Override
                            public void onResponse(Void response) {
                                handleDestroySuccess(response);
                            }
                            public void handleDestroySuccess(Void response) {
                                // In-memory state is wiped first: KPI logs, the article, gift and
                                // badge caches, and the new-item and end-card managers. The stored
                                // database is reset after that.
                                KPI.clearLogs();
                                ArticleStateCache.clearAllCaches();
                                GiftStateCache.clearGiftCache(false);
                                BadgeStateCache.clearBadgeCache(false);
                                NewManager.getInstance().resetAll();
                                EndCardManager.getInstance().clear();

                                DataBaseHelper.resetDatabase(DestroyActivity.this);

                                // The debug endpoint is read before clearAll and written back
                                // after it, so non-production builds keep the same server after
                                // withdrawal. In production the value stays empty and is never
                                // written.
                                String debugEndpoint = "";
                                if(!EnvironmentUtil.isProduction()) {
                                    debugEndpoint = PreferenceConfig.getDebugServerConnect();
                                }
                                PreferenceConfig.clearAll();
                                if(!EnvironmentUtil.isProduction()) {
                                    PreferenceConfig.setDebugServerConnect(debugEndpoint);
                                }
                                // 端末DIDだけはリセットしない
                                String deviceDidString = Config.getDeviceDid();
                                StorageUtil.clearTmpDirectory();
                                Config.setDeviceDid(deviceDidString);

                                if(dialog != null) {
                                    dialog.dismiss();
                                }

                                if(DestroyActivity.this != null) {
                                    Intent intentActivity = new Intent(DestroyActivity.this,LaunchActivity.class);
                                    // NEW_TASK with CLEAR_TOP starts LaunchActivity and removes
                                    // any activities above an existing LaunchActivity in the task.
                                    // RESULT_OK then tells the caller that the account was
                                    // deleted.
                                    intentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    DestroyActivity.this.startActivity(intentActivity);
                                    DestroyActivity.this.setResult(RESULT_OK);
                                    DestroyActivity.this.finish();
                                }
                            }

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure only the dialog is closed and a toast is shown. State
                                // stays STATE_CONFIRM, so the user can retry with the top button.
                                if(dialog != null) {
                                    dialog.dismiss();
                                }
                                UiUtil.showToast("通信に失敗しました");
                            }
                        }, DestroyActivity.this);
                    }
                });
                builder.show();
            }
        });

        // 押下されたボタンを処理する
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances DESCRIPTION to CONFIRM to REVAVE. From REVAVE it finishes without
                // setting a result, unlike back and home, which set RESULT_CANCELED.
                switch (state) {
                    case STATE_DESCRIPTION:
                        state = State.STATE_CONFIRM;
                        notifyForeground();
                        break;
                    case STATE_CONFIRM:
                        state = State.STATE_REVAVE;
                        notifyForeground();
                        break;
                    case STATE_REVAVE:
                        topButton.setVisibility(View.GONE);
                        finish();
                        break;
                }
            }
        });

        // 復元したデータの処理
        if (savedInstanceState != null) {
            // The saved int is used as an index into State.values(). A bundle without the key
            // yields 0, which restores STATE_DESCRIPTION.
            savedInstanceState.setClassLoader(this.getClass().getClassLoader());
            int stateValue = savedInstanceState.getInt("current_state");
            state = State.values()[stateValue];
        } else {
            // 初期化処理を行う
            state = State.STATE_DESCRIPTION;
        }
        // Runs after both branches so the views match the restored or initial state before the
        // first display.
        notifyForeground();
    }

    /**
     * 画面を更新する
     */
    final void notifyForeground() {
        // Each case sets the message, the image, the top button's visibility and the bottom label
        // together. topButtonLabel is never changed here, so its text comes only from the layout.
        switch (state) {
            case STATE_DESCRIPTION:
                erogeText.setText(R.string.destroy_message_description);
                hackadollImage.setImageResource(R.drawable.img_leave_hacka01);
                topButton.setVisibility(View.GONE);
                bottomButtonLabel.setText(R.string.destroy_button_next);
                break;
            case STATE_CONFIRM:
                erogeText.setText(R.string.destroy_message_confirm);
                hackadollImage.setImageResource(R.drawable.img_leave_hacka01);
                topButton.setVisibility(View.VISIBLE);
                bottomButtonLabel.setText(R.string.destroy_button_revival);
                break;
            case STATE_REVAVE:
                erogeText.setText(R.string.destroy_message_revival);
                hackadollImage.setImageResource(R.drawable.img_leave_hacka02);
                topButton.setVisibility(View.GONE);
                bottomButtonLabel.setText(R.string.destroy_button_return);
                break;
        }
    }

    // 状態保存の処理
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The ordinal written here is what onCreate reads back under the same key.
        outState.putInt("current_state", state.ordinal());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        actionBar = getSupportActionBar();
        // A value of 0 with the DISPLAY_SHOW_HOME mask turns off only that option and leaves the
        // other display options as they were.
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);

        actionBar.setTitle(getString(R.string.ac_title_destroy));

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The up arrow is enabled with a custom white back icon. Selecting it arrives in
        // onOptionsItemSelected as android.R.id.home.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_ac_back_white);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar home item both report RESULT_CANCELED, even from the closing
        // screen.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
        // The item is still passed to the superclass after finish has been requested.
        return super.onOptionsItemSelected(item);
    }

    /**
     * onSaveInstanceState stores the ordinal, and onCreate indexes values() with it, so new
     * constants belong at the end.
     */
    enum State {
        /** 退会ボタン未押下 */
        STATE_DESCRIPTION,
        /** 退会確認 */
        STATE_CONFIRM,
        /** 復活 */
        STATE_REVAVE,
    }

}

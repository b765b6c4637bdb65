/*
 * Buffers serialized analytics events and uploads them in batches. addLog stores each Log's JSON
 * string in the shared pendingLogs list and calls flushLogs once 200 are waiting; callers may also
 * call flushLogs directly. flushLogs sends a snapshot through APIRequestManager.sendAnalyticsLogs
 * and empties the list. Batches that fail with no response or a 408 status go back on the list,
 * and other errors drop them.
 */
package com.obtarel.moonshot.kpi;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.model.KpiLogResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * @description KPIに関する処理を行う Singleton
 */
public final class KPI {
    private static KPI instance = null;

    /**
     * Static, but created by the private constructor, so it exists only after getInstance has run
     * once; clearLogs checks for that.
     */
    static List<String> pendingLogs;

    private KPI() {
        pendingLogs = new ArrayList<>();
    }

    public static KPI getInstance() {
        synchronized (KPI.class) {
            if (instance == null) {
                instance = new KPI();
            }
        }
        return instance;
    }

    /**
     * ログを追加する
     * 溜まったログが200以上あれば、flushを実行する
     * @param log 追加するログ
     * @return 溜まっているログの件数、logがnullの場合は-1
     */
    public synchronized long addLog(Log log) {

        if(null == log){
            return -1;
        }

        pendingLogs.add(log.toString());
        if (200 <= pendingLogs.size()) {
            flushLogs();
        }
        return pendingLogs.size();
    }

    /**
     * Locks the class and then the instance, the same monitor that addLog and flushLogs hold, so a
     * clear cannot interleave with an add or a flush.
     */
    public static synchronized void clearLogs() {
        if (instance != null) {
            synchronized (instance) {
                pendingLogs.clear();
            }
        }
    }

    /**
     * 溜まったログを送信する
     */
    public synchronized void flushLogs() {

        // While offline the logs simply stay queued for a later call.
        if (!MyApp.isNetworkConnected()) {
            return;
        }

        // Fewer than 5 pending logs are never sent, even on a direct call.
        if (pendingLogs.size() < 5) {
            return;
        }
        // A copy is sent so new logs can go into the emptied list while the request is in flight;
        // the same copy is what gets re-queued on failure.
        final List<String> temp = new ArrayList<>(pendingLogs);
        pendingLogs.clear();

        APIRequestManager.sendAnalyticsLogs(temp, new Response.Listener<KpiLogResponse>() {
            @Override
            public void onResponse(KpiLogResponse kpiLogResponse) {
                onSendSuccess(kpiLogResponse);
            }

            public void onSendSuccess(KpiLogResponse kpiLogResponse) {
                LogUtil.logVerbose("KPI送信成功：" + temp.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                final NetworkResponse response = error.networkResponse;
                if (response == null || response.statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    // ログの送信に失敗した場合ログをキューに戻す
                    synchronized (KPI.this) {
                        pendingLogs.addAll(temp);
                    }
                    LogUtil.logError("[KPI]" + error.getMessage());
                }
            }
        });
    }
}

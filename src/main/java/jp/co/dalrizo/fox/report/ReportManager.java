/*
 * Holds static report settings and a queue of failed reports. send drains the queue under its
 * lock, adds the new report last and builds one "data" form field per report. It then hands both
 * lists to a ReportSender, which it starts and returns. onSendFailed puts reports back with their
 * retry counts raised, so they go out again with the next send.
 */
package jp.co.dalrizo.fox.report;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 集計の設定を持ち、レポートを集計サーバへ送る。
 * 送信に失敗したレポートはリトライ回数を増やして保持し、次の送信で一緒に送る。
 */
public final class ReportManager {
    public static String appId;
    public static String appVersion;
    /** 参照元が未設定のレポートに書かれる参照元 */
    public static String defaultReferrer;
    public static String sdkVersion;
    public static String deviceId;
    public static String androidId;
    public static String userAgent;
    public static String installId;

    /** 送信に失敗し、次の送信を待つレポート */
    private static final List<ReportData> pendingLogs = new ArrayList<ReportData>();

    private ReportManager() {}

    /**
     * 保持中のレポートとdataをurlへ送る。フォームの"data"にはレポート1件ごとのCSVが入る。
     */
    public static ReportSender send(final String url, final ReportData data) {
        final List<ReportData> logs = new ArrayList<ReportData>();
        // The copy and the clear happen under one lock, so a report queued at the same time lands
        // either before the copy, and is sent now, or after the clear, and waits for the next
        // send.
        synchronized (pendingLogs) {
            logs.addAll(pendingLogs);
            pendingLogs.clear();
        }
        // Older retries come first; two pending reports plus data give three "data" fields in that
        // order.
        logs.add(data);
        final List<BasicNameValuePair> formData = new ArrayList<BasicNameValuePair>();
        for (final ReportData log : logs) {
            formData.add(new BasicNameValuePair("data", log.toCsv()));
        }
        final ReportSender sender = new ReportSender(logs, formData);
        sender.execute(url);
        return sender;
    }

    /** 送れなかったレポートを次の送信まで保持する */
    static void onSendFailed(final List logs) {
        // Each call raises the retry count of each report it is given by one.
        synchronized (pendingLogs) {
            for (final Object log : logs) {
                ((ReportData) log).incrementRetryCount();
                pendingLogs.add((ReportData) log);
            }
        }
    }

    static void onSendSucceeded() {
        // 送信済みのレポートは保持しない
    }
}

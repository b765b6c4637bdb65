/*
 * Posts report form data to a URL on an AsyncTask background thread and passes the outcome to
 * ReportManager. The constructor stores the pending log list and the form data. execute, with the
 * URL as its first argument, runs send in doInBackground. onPostExecute then calls onSendSucceeded
 * for HTTP 200, or onSendFailed with the pending logs for any other status.
 */
package jp.co.dalrizo.fox.report;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;

/**
 * 集計用データを集計サーバへ送信する。
 * AsyncTaskで非同期実行される。
 * インスタンス後に{@link AsyncTask#execute(Object...)}を呼んで処理を実行する。
 */
public final class ReportSender extends AsyncTask {

    public List pendingLogs = null;
    public List formData = null;

    public ReportSender(final List pendingLogs, final List formData) {
        // With null pendingLogs, formData stays null, so send returns null and onPostExecute calls
        // neither callback.
        if (pendingLogs != null) {
            this.pendingLogs = pendingLogs;
            this.formData = formData;
        } else {
            this.pendingLogs = new ArrayList();
        }
    }

    /** URLへデータを送信してステータスコードを返す */
    private SendResult send(final String... urls) {
        // 念のため nullチェック
        if (urls == null || urls.length == 0
                || pendingLogs == null
                || formData == null
                || formData.size() == 0) {
            // A null result means no request was attempted.
            return null;
        }

        // Only the first URL is used; any further arguments are ignored.
        final String url = urls[0];
        final ReportSender.SendResult sendResult = new SendResult();

        final HttpPost httpPost = new HttpPost(url);
        final HttpClient httpClient = new DefaultHttpClient();
        try {
            // UrlEncodedFormEntity requires formData's elements to be NameValuePairs.
            httpPost.setEntity(new UrlEncodedFormEntity(formData, "UTF-8"));
            // The 5000 ms limit applies only to opening the connection, not to reading the
            // response.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
            httpClient.getParams().setParameter(
                    CoreProtocolPNames.USER_AGENT,
                    "ADMAGESMPHSDK/Android/v2.14.3g/CZ/{0}/{1}/{2}/GL");

            final HttpResponse httpResponse = httpClient.execute(httpPost);
            sendResult.statusCode = httpResponse.getStatusLine().getStatusCode();

            // エラー時の処理
            switch (sendResult.getStatusCode()) {
            case 200:
                break;
            default:
                break;
            }
        } catch (final Exception e) {
            // エラーが発生した場合
            // 「送信できなかった」という情報だけ返す
            sendResult.markFailed();
        } finally {
            // A new client is created for each send, and its connections are shut down on both
            // success and failure.
            httpClient.getConnectionManager().shutdown();
        }
        return sendResult;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        // Copying into String[] throws ArrayStoreException if any execute argument is not a
        // String.
        return send(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onCancelled() {
        // キャンセル時の対応
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(final Object r) {
        final SendResult result = (SendResult) r;
        if (result != null) {
            // Any status other than 200, including the 503 set by markFailed, passes pendingLogs
            // back through onSendFailed.
            if (HttpURLConnection.HTTP_OK != result.getStatusCode()) {
                ReportManager.onSendFailed(pendingLogs);
            } else {
                ReportManager.onSendSucceeded();
            }
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /** HTTP送信の結果オブジェクト */
    final class SendResult {

        /** HTTP Response Code*/
        int statusCode;

        public int getStatusCode() {
            return statusCode;
        }

        /** 送信に失敗したときに503を設定する */
        public void markFailed() {
            // Any exception during sending is reported as this 503, so onPostExecute treats it
            // like a server-side failure.
            statusCode = HttpURLConnection.HTTP_UNAVAILABLE;
        }
    }

}

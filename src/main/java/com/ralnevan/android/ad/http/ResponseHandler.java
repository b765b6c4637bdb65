/*
 * Base callback that receives request outcomes as messages and turns them into onSuccess,
 * onFailure and onFinish calls. When it is built on a thread with a Looper, messages go through an
 * Android Handler and run on that thread. Otherwise they run synchronously on the thread that
 * sends them, such as the AsyncHttpRequest worker. handleResponse buffers the body and sends a
 * success or failure message depending on the status code.
 */
package com.ralnevan.android.ad.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class ResponseHandler {
    /**
     * Null when the constructing thread had no Looper. sendMessage and obtainMessage check this to
     * choose between queued and direct delivery.
     */
    private Handler handler;

    public void onFinish() {
    }

    public void onSuccess(String response) {
    }

    public void onFailure(Throwable e, String response) {
    }

    protected final void sendFailureMessage(Throwable e, String responseBody, RequestParams params) {
        // The message carries an array of [error, body, params]. handleMessage uses only the first
        // two elements.
        sendMessage(obtainMessage(1, new Object[]{e, responseBody, params}));
    }

    protected final void sendStartMessage() {
        sendMessage(obtainMessage(2, null));
    }

    protected final void sendFinishMessage() {
        sendMessage(obtainMessage(3, null));
    }

    // Message codes: 0 success, 1 failure, 2 start (no callback), 3 finish
    protected final void handleMessage(Message msg) {
        Object[] response;
        switch (msg.what) {
            case 0:
                onSuccess((String) msg.obj);
                break;
            case 1:
                response = (Object[]) msg.obj;
                onFailure((Throwable) response[0], (String) response[1]);
                break;
            case 3:
                onFinish();
                break;
            default:
                break;
        }
    }

    private void sendMessage(Message msg) {
        if (this.handler != null) {
            this.handler.sendMessage(msg);
        } else {
            // Direct call on the current thread, with no Handler to queue the message.
            handleMessage(msg);
        }
    }

    private Message obtainMessage(int responseMessageId, Object response) {
        Message msg = null;
        if (this.handler != null) {
            msg = this.handler.obtainMessage(responseMessageId, response);
        } else {
            msg = new Message();
            msg.what = responseMessageId;
            msg.obj = response;
        }
        return msg;
    }

    public ResponseHandler() {
        // The no-argument Handler binds to the current thread's Looper, so callbacks later run on
        // the thread that created this object.
        if (Looper.myLooper() != null) {
            this.handler = new Handler() {
                @Override
                public final void handleMessage(Message msg) {
                    ResponseHandler.this.handleMessage(msg);
                }
            };
        }
    }

    final void handleResponse(HttpResponse response) {
        StatusLine status = response.getStatusLine();
        String responseBody = null;
        try {
            HttpEntity entity = response.getEntity();
            HttpEntity bufferedHttpEntity = null;
            if (entity != null) {
                // Buffering reads the whole body into memory before it is converted to text.
                bufferedHttpEntity = new BufferedHttpEntity(entity);
            }
            // A response without an entity gives an empty body string, never null.
            responseBody = bufferedHttpEntity != null ? EntityUtils.toString(bufferedHttpEntity) : "";
        } catch (IOException e) {
            // A read failure reports a null body, which JsonResponseHandler maps to
            // NETWORK_UNAVAILABLE.
            sendFailureMessage(e, null, null);
            return;
        }
        // Any status of 300 or above, including redirects, is a failure. Example: 404 gives an
        // HttpResponseException(404, reason) with the body, while 204 gives success with the body
        // "".
        if (status.getStatusCode() >= 300) {
            sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody, null);
        } else {
            sendMessage(obtainMessage(0, responseBody));
        }
    }
}

/*
 * Builds an "end_card_contents_select" event with the end card id and the request URI that was
 * selected.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Log を extends して、特定のイベント用ログを定義する
 */
public class EndCardContentsSelectLog extends Log {

    private long endCardId;
    private String requestUri;

    /**
     * @param endCardId   エンドカードID
     * @param requestUri リクエストURI
     */
    public EndCardContentsSelectLog(String endCardId, String requestUri) {
        this.actType = "end_card_contents_select";
        this.actTimeMilli = System.currentTimeMillis();
        this.actTime = this.actTimeMilli / 1000L;
        // An empty or null id becomes 0. A non-numeric id makes Long.parseLong throw out of the
        // constructor.
        this.endCardId = TextUtils.isEmpty(endCardId) ? 0L : Long.parseLong(endCardId);
        this.requestUri = requestUri;
    }

    @Override
    protected JSONObject getData() {

        // Returns null on a JSONException, so Log.toString omits the data key.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("end_card_id", endCardId);
            data.put("request_uri", requestUri);

        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

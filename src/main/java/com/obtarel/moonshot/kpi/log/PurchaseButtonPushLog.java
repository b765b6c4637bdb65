/*
 * Records a "purchase_button_push" event whose only payload field is an article ID, parsed from
 * text to a long when the log is built.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 萌获娃娃页的购买按钮点击日志
 */
public class PurchaseButtonPushLog extends Log {
    private long articleId;

    /**
     * @param articleIdString 记事ID
     */
    public PurchaseButtonPushLog(String articleIdString) {
        actType = "purchase_button_push";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        // Parsing happens here, not in getData, so bad text such as "x1" fails at construction;
        // null or empty text yields 0L.
        this.articleId = TextUtils.isEmpty(articleIdString)?0L:Long.parseLong(articleIdString);
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("article_id", articleId);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

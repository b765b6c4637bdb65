/*
 * Records a "push_button" event tied to a page and an article. page_id and article_id are always
 * written, while the article type and button ID appear only when non-empty.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持各种按钮点击相关的日志
 */
public class PushButtonLog extends Log {
   private String pageId;
   private long articleId;
   private String articleType;
   private String buttonId;

    public PushButtonLog(String pageId, String articleIdString, String articleType, String buttonId) {
        actType = "push_button";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.pageId = pageId;
        // Empty or null text becomes 0L, so the payload always carries a numeric article_id, which
        // is 0 when none was given.
        this.articleId = TextUtils.isEmpty(articleIdString)?0L:Long.parseLong(articleIdString);
        this.articleType = articleType;
        this.buttonId = buttonId;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("page_id", pageId);
            data.put("article_id", articleId);
            // Empty strings are omitted here, unlike page_id, which is put even when empty and
            // dropped only when null.
            if(!TextUtils.isEmpty(articleType)){
                data.put("article_type", articleType);
            }
            if(!TextUtils.isEmpty(buttonId)){
                data.put("button_id", buttonId);
            }
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

/*
 * Records an "open_hackadoll_view" event for an article. The article ID is parsed to a long, and
 * the article type is added only when it has text.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开萌获娃娃页日志
 */
public class OpenHackadollViewLog extends Log {
    private long articleId; //记事ID
    private String articleType; //记事区分

    /**
     * @param articleIdString 记事ID
     * @param articleType 记事区分
     */
    public OpenHackadollViewLog(String articleIdString, String articleType) {
        actType = "open_hackadoll_view";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        // Null or empty ID text becomes 0L. For example, "123" gives 123, while "abc" throws a
        // NumberFormatException out of the constructor.
        this.articleId = TextUtils.isEmpty(articleIdString)?0L:Long.parseLong(articleIdString);
        this.articleType = articleType;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("article_id", articleId);
            // An empty type is dropped rather than sent as "", so the payload may hold article_id
            // alone.
            if(!TextUtils.isEmpty(articleType)){
                data.put("article_type", articleType);
            }
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

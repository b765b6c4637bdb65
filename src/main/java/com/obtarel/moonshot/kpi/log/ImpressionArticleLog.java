/*
 * Records an "impression_article" event for an article, passing its ID and type through as
 * strings, unlike the logs here that parse article IDs to longs.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记事相关ログ
 */
public class ImpressionArticleLog extends Log {
   /**
    * Kept as text with no parsing, so any string, including a non-numeric one, is sent as given.
    */
   private String articleId;
   private String articleType;

    public ImpressionArticleLog(String articleId, String articleType) {
        actType = "impression_article";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.articleId = articleId;
        this.articleType = articleType;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("article_id", articleId);
            data.put("article_type", articleType);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

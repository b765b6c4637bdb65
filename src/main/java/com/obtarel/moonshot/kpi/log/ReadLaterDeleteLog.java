/*
 * Mirrors the add event for removal: a "read_later_delete" entry with the article's numeric ID,
 * its type and a code naming where the delete came from.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后でよむ削除
 */
public class ReadLaterDeleteLog extends Log {
    private long articleId; //记事ID
    private String articleType; //记事区分
    private String deleteFrom; //删除からコード

    /**
     * @param articleIdString 记事ID
     * @param articleType 记事区分
     * @param deleteFrom 删除からコード
     */
    public ReadLaterDeleteLog(String articleIdString, String articleType, String deleteFrom) {
        actType = "read_later_delete";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        // Empty or null text yields 0L, and any other text must be a valid long, or the
        // constructor throws; for example, "250" gives 250.
        this.articleId = TextUtils.isEmpty(articleIdString)?0L:Long.parseLong(articleIdString);
        this.articleType = articleType;
        this.deleteFrom = deleteFrom;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("article_id", articleId);
            data.put("article_type", articleType);
            // deleteFrom is written even when empty; only a null value leaves the key out.
            data.put("delete_from", deleteFrom);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

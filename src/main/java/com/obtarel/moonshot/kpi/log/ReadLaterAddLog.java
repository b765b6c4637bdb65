/*
 * Records a "read_later_add" event for an article, holding its parsed numeric ID, its type and a
 * code for where the add came from; getData writes all three.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后でよむ登錄
 */
public class ReadLaterAddLog extends Log {
    private long articleId; //记事ID
    private String articleType; //记事区分
    private String addFrom; //登錄からコード

    /**
     * @param articleIdString 记事ID
     * @param articleType 记事区分
     * @param addFrom 登錄からコード
     */
    public ReadLaterAddLog(String articleIdString, String articleType, String addFrom) {
        actType = "read_later_add";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        // Null or empty ID text stores 0L and "1001" stores 1001, while any non-numeric text
        // throws a NumberFormatException before the other fields are set.
        this.articleId = TextUtils.isEmpty(articleIdString)?0L:Long.parseLong(articleIdString);
        this.articleType = articleType;
        this.addFrom = addFrom;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("article_id", articleId);
            // The type and origin are written without emptiness checks, so "" is sent as is and
            // null drops the key.
            data.put("article_type", articleType);
            data.put("add_from", addFrom);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

/*
 * Records a "stalking_keyword_add" event carrying the single keyword that was added, set at
 * construction and sent unchanged under the "keyword" key.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stalking关键字追加日志
 */
public class StalkingKeyWordAddLog extends Log {
    private String keyword; //关键字

    /**
     * @param keyword 关键字
     */
    public StalkingKeyWordAddLog(String keyword) {
        actType = "stalking_keyword_add";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.keyword = keyword;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // A null keyword yields an empty payload object, while an empty keyword is sent as "".
            data.put("keyword", keyword);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

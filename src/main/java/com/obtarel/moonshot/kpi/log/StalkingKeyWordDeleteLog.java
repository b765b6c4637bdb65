/*
 * Counterpart of the add event: a "stalking_keyword_delete" entry holding the one keyword removed,
 * timestamped when the log object is created.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stalking关键字删除日志
 */
public class StalkingKeyWordDeleteLog extends Log {
    private String keyword; //关键字

    /**
     * @param keyword 关键字
     */
    public StalkingKeyWordDeleteLog(String keyword) {
        actType = "stalking_keyword_delete";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.keyword = keyword;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        // A new object is built on every call, so repeated getData calls return separate instances
        // with the same content.
        try {
            data = new JSONObject();
            data.put("keyword", keyword);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

/*
 * Records a "refresh" event for a page identifier, timestamped when the log is constructed and
 * emitted under the "page_id" key.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshLog extends Log {
    private String pageId; //页面识别子

    public RefreshLog(String pageId) {
        actType = "refresh";
        actTimeMilli = System.currentTimeMillis();
        // actTime is in whole seconds, because dividing the millisecond clock by 1000 truncates;
        // for example, 12,999 ms becomes 12.
        actTime = actTimeMilli / 1000;
        this.pageId = pageId;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("page_id", pageId);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

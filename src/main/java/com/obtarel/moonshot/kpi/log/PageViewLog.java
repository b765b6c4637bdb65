/*
 * Records a "page_view" event for a page ID plus extra parameters, and reports the screen to
 * GATracker as soon as the log is built; getData flattens the parameters beside page_id.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.analytics.GATracker;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PageViewLog extends Log {
    private String pageId; //页面识别子
    private Map<String, Object> params;

    public PageViewLog(String pageId, Map<String, Object> params) {
        actType = "page_view";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.pageId = pageId;
        // A null map becomes an empty one. A non-null map is kept by reference, so caller changes
        // made before getData show up in the payload.
        this.params = (params == null) ? new HashMap<String, Object>() : params;
        if (MyApp.debuggable) {
            LogUtil.logVerbose("[KPI]actType:" + actType + ",pageId:" + pageId
                    + ",params:" + this.params.toString());
        }
        GATracker.trackScreen(pageId);
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("page_id", pageId);
            if (params != null) {
                // Entries go in after page_id, so a "page_id" key in params overwrites it; a null
                // value removes its key.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

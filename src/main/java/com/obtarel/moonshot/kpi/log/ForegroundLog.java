/*
 * Records a bare "foreground" event at construction time. Its payload is always an empty JSON
 * object, so only the action type and the timestamps describe it.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.kpi.Log;

import org.json.JSONObject;

public class ForegroundLog extends Log {

    public ForegroundLog() {
        actType = "foreground";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = new JSONObject();
        return data;
    }
}

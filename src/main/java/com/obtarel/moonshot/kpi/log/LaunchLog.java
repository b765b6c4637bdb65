/*
 * Records a bare "launch" event timestamped at construction; getData returns a new empty JSON
 * object on each call.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.kpi.Log;

import org.json.JSONObject;

public class LaunchLog extends Log {

    public LaunchLog() {
        actType = "launch";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = new JSONObject();
        return data;
    }
}

/*
 * Marks the app going to the background with act type "background" and an empty data object.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.kpi.Log;

import org.json.JSONObject;

/**
 * @description バックグランドになった時点のログ
 */
public class BackgroundLog extends Log {

    public BackgroundLog() {
        this.actType = "background";
        this.actTimeMilli = System.currentTimeMillis();
        this.actTime = this.actTimeMilli / 1000L;
    }

    @Override
    protected JSONObject getData() {
        return new JSONObject();
    }
}

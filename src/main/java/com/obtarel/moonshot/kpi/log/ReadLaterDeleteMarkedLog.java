/*
 * Records a "read_later_delete_marked" event with no payload fields, so getData returns a new
 * empty JSON object and only the action type and construction-time timestamps distinguish it.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.kpi.Log;

import org.json.JSONObject;

/**
 * 后でよむ一括削除
 */
public class ReadLaterDeleteMarkedLog extends Log {

    public ReadLaterDeleteMarkedLog() {
        actType = "read_later_delete_marked";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = new JSONObject();
        return data;
    }
}

/*
 * Records a "point_get" event holding how the points were obtained and the point count, which
 * arrives as text and is stored as an int.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获分相关ログ
 */
public class PointGetLog extends Log {
    private String getType;
    private int point;

    public PointGetLog(String getType, String pointString) {
        actType = "point_get";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.getType = getType;
        // Null, empty, non-numeric or out-of-int-range text throws a NumberFormatException from
        // the constructor; for example, "30" gives 30.
        this.point = Integer.parseInt(pointString);
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("get_type", getType);
            data.put("point", point);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

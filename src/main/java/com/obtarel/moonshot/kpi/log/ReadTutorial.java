/*
 * Records a "read_tutorial" event naming the tutorial that was read; the name is the payload's
 * single field.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadTutorial extends Log {

    private String name;

    public ReadTutorial(String name) {
        actType = "read_tutorial";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.name = name;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // A null name yields an empty object, because put with a null value removes the key.
            data.put("name", name);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

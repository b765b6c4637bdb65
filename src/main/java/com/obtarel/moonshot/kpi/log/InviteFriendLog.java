/*
 * Records an "invite_friend" event carrying the invite type and its result as strings, both set
 * once at construction and read back by getData.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendLog extends Log {

    private String type;
    private String result;

    /**
     * @param type   invite type
     * @param result invite result
     */
    public InviteFriendLog(String type, String result) {
        actType = "invite_friend";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.type = type;
        this.result = result;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // Both keys are written unconditionally; a null argument makes its key absent rather
            // than an empty string.
            data.put("type", type);
            data.put("result", result);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

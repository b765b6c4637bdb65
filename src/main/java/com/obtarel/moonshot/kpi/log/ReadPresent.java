/*
 * Records a "read_present" event for a present, parsing both its ID and its type ID from text into
 * longs when the log is created.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadPresent extends Log {
    private long presentId; // 礼物ID
    private long presentTypeId; // 礼物类别ID

    public ReadPresent(String presentIdString, String presentTypeIdString) {
        actType = "read_present";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        // Each ID is parsed separately, with null or empty text becoming 0. So "12" and "" give
        // present_id 12 and present_type_id 0, while bad text throws a NumberFormatException.
        presentId = TextUtils.isEmpty(presentIdString) ? 0 : Long.parseLong(presentIdString);
        presentTypeId = TextUtils.isEmpty(presentTypeIdString) ? 0 : Long.parseLong(presentTypeIdString);
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("present_id", presentId);
            data.put("present_type_id", presentTypeId);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }


}

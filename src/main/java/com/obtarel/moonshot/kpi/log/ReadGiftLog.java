/*
 * Records a "read_gift" event for a gift, with a numeric gift ID parsed from text and a gift type
 * string sent unchanged.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * gift打开に関する日志
 */
public class ReadGiftLog extends Log {
    private long giftId; //gift ID
    private String giftType; //gift区分

    /**
     * @param giftIdString gift ID
     * @param giftType     gift区分
     */
    public ReadGiftLog(String giftIdString, String giftType) {
        actType = "read_gift";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        // The ternary guards only null and empty input, giving 0L; whitespace such as " 5" still
        // fails to parse and throws.
        this.giftId = TextUtils.isEmpty(giftIdString) ? 0L : Long.parseLong(giftIdString);
        this.giftType = giftType;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("gift_id", giftId);
            // A null type removes the key, leaving gift_id alone.
            data.put("gift_type", giftType);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

/*
 * Records a "read_badge" event for a badge category whose ID is taken as text and converted to a
 * long during construction.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开徽章相关日志
 */
public class ReadBadgeLog extends Log {
    private long badgeCategoryId; //徽章类目ID

    /**
     * @param badgeCategoryIdString 徽章类目ID
     */
    public ReadBadgeLog(String badgeCategoryIdString) {
        actType = "read_badge";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        // Null or empty text gives 0L and "7" gives 7, while text that is not a long, such as
        // "7a", throws a NumberFormatException to the caller.
        this.badgeCategoryId = TextUtils.isEmpty(badgeCategoryIdString) ? 0L : Long.parseLong(badgeCategoryIdString);
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // Written as a JSON number, not a string.
            data.put("badge_category_id", badgeCategoryId);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

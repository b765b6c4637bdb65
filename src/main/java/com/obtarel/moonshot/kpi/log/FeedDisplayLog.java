/*
 * Records a "feed_display" event stamped with its creation time, carrying a numeric feed ID and an
 * enable flag that getData packs into a JSON object.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDisplayLog extends Log {
    private int enable; // 有効：1、無効：0

    private long feedId; // フィードID

    public FeedDisplayLog(final String feedIdString, final int enable) {
        actType = "feed_display";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        // Null or empty text maps to feed ID 0. Any other text must parse as a long, or a
        // NumberFormatException leaves the constructor; for example, "42" gives 42.
        this.feedId = TextUtils.isEmpty(feedIdString) ? 0 : Long.parseLong(feedIdString);
        this.enable = enable;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("feed_id", feedId);
            data.put("enable", enable);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

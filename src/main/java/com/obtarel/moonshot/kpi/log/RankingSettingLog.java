/*
 * Records a "ranking_setting" event carrying a single setting string, captured together with the
 * current time when the log is built.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 萌界排行版获取相关的日志
 */
public class RankingSettingLog extends Log {
    private String rankingSetting;

    /**
     * @param rankingSetting 排行版获取区分
     */
    public RankingSettingLog(String rankingSetting) {
        actType = "ranking_setting";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.rankingSetting = rankingSetting;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // A null setting leaves the object empty, since put with a null value removes the key;
            // an empty string is still sent.
            data.put("ranking_setting", rankingSetting);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

/*
 * Builds a "badge_get" event whose data object carries the badge's id, level and category.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Log を extends して、特定のイベント用ログを定義する
 */
public class BadgeGetLog extends Log {

    private long badgeId;
    private int badgeLevel;
    private int badgeCategory;

    /**
     * @param badgeId バッチーID
     * @param badgeLevel レベル
     * @param badgeCategory カテゴリー
     */
    public BadgeGetLog(long badgeId, int badgeLevel, int badgeCategory) {
        this.actType = "badge_get";
        this.actTimeMilli = System.currentTimeMillis();
        // Integer division truncates: actTimeMilli 12345 gives actTime 12.
        this.actTime = this.actTimeMilli / 1000L;
        this.badgeId = badgeId;
        this.badgeLevel = badgeLevel;
        this.badgeCategory = badgeCategory;
    }

    /**
     *
     * LOGのData部データを返す
     */
    @Override
    protected JSONObject getData() {

        // On a JSONException null is returned and the data key is left out of the serialized log.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("badge_id", this.badgeId);
            data.put("badge_level", this.badgeLevel);
            data.put("badge_category", this.badgeCategory);

        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

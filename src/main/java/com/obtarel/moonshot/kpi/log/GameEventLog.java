/*
 * Records a game event whose action type is chosen by the caller rather than fixed, pairing a game
 * ID with an event kind in the JSON payload.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GameEventLog extends Log {
    private String gameId;//ゲーム固有ID
    private String event;//発生イベント種別

    public GameEventLog(String gameId, String actType, String event) {
        // Unlike the fixed-type logs, actType comes straight from the argument, so the caller
        // decides how this entry is classified.
        this.actType = actType;
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.gameId = gameId;
        this.event = event;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("game_id", gameId);
            data.put("event", event);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

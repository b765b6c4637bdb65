/*
 * Records a "page_view" event inside a game, holding a game ID and a page ID that getData copies
 * into a JSON object built fresh on each call.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePageViewLog extends Log {
    private String gameId;
    private String pageId;

    public GamePageViewLog(String gameId, String pageId) {
        actType = "page_view";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.gameId = gameId;
        this.pageId = pageId;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("game_id", gameId);
            data.put("page_id", pageId);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

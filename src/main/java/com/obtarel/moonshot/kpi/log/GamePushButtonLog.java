/*
 * Records a "push_button" event inside a game, identified by game, page and button IDs that are
 * all kept as strings and emitted unchanged under snake_case keys.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePushButtonLog extends Log {
    private String gameId;
    private String pageId;
    private String buttonId;

    public GamePushButtonLog(String gameId, String pageId, String buttonId) {
        actType = "push_button";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.gameId = gameId;
        this.pageId = pageId;
        this.buttonId = buttonId;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // Any of the three IDs that is null is left out of the object, because putting a null
            // value removes the key.
            data.put("game_id", gameId);
            data.put("page_id", pageId);
            data.put("button_id", buttonId);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

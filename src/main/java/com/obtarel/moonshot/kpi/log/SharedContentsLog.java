/*
 * Records a "shared_contents" event for one share action. Who shared, the outcome and the share
 * type are always written, while the target ID and target type are added only when non-empty.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedContentsLog extends Log {

    private String sharedBy;
    private String result;
    private String shareType;
    private String targetId;
    private String targetType;

    /**
     * @param sharedBy  share by
     * @param result    share result
     * @param shareType share type
     * @param targetId  share target
     * @param targetType share target type
     */
    public SharedContentsLog(String sharedBy, String result, String shareType,
                             String targetId, String targetType) {
        actType = "shared_contents";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.sharedBy = sharedBy;
        this.result = result;
        this.shareType = shareType;
        this.targetId = targetId;
        this.targetType = targetType;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // These first three values are not checked for emptiness, so "" is sent as an empty
            // string.
            data.put("shared_by", sharedBy);
            data.put("result", result);
            data.put("share_type", shareType);
            // Optional targets are dropped when null or "", so a share with no target still yields
            // a payload of up to three keys.
            if(!TextUtils.isEmpty(targetId)){
                data.put("target_id", targetId);
            }
            if(!TextUtils.isEmpty(targetType)){
                data.put("target_type", targetType);
            }
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

/*
 * Records a "first_launch" event at construction time, sending the given idfa string and, only
 * when one is supplied, an affiliate code.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstLaunchLog extends Log {

    private String idfa;
    private String affCode;

    public FirstLaunchLog(String idfa, String affCode) {
        actType = "first_launch";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        this.idfa = idfa;
        this.affCode = affCode;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            // A null idfa is stored as a removal, so the "idfa" key is absent rather than holding
            // JSON null.
            data.put("idfa", idfa);
            // Skipping empty codes keeps "aff_code" out of the payload instead of sending an empty
            // string.
            if(!TextUtils.isEmpty(affCode)){
                data.put("aff_code", affCode);
            }
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

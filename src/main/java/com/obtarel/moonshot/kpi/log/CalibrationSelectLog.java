/*
 * Builds a "calibration_select" event listing the chosen categories and subcategories as JSON
 * arrays.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Log を extends して、特定のイベント用ログを定義する
 */
public class CalibrationSelectLog extends Log {

    private List<String> categories;
    private List<String> subCategories;

    /**
     * @param categories 選択したカテゴリ
     * @param subCategories 選択したサブカテゴリ
     */
    public CalibrationSelectLog(List<String> categories,
                                List<String> subCategories
    ) {
        this.actType = "calibration_select";
        this.actTimeMilli = System.currentTimeMillis();
        this.actTime = this.actTimeMilli / 1000L;
        // The lists are kept by reference, so changes the caller makes before serialization appear
        // in the log.
        this.categories = categories;
        this.subCategories = subCategories;
    }

    @Override
    protected JSONObject getData() {

        JSONObject data = null;
        try {
            data = new JSONObject();
            // A null list leaves its key out entirely, while an empty list is written as [].
            if (null != categories) {
                data.put("category", toJsonArray(categories));
            }
            if (null != subCategories) {
                data.put("sub_category", toJsonArray(subCategories));
            }

        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }

    /**
     * Copies the items in list order, one array element per item.
     */
    private JSONArray toJsonArray(List<String> collection) {
        JSONArray array = new JSONArray();
        if (null != collection) {
            for (String item : collection) {
                array.put(item);
            }
        }
        return array;
    }
}

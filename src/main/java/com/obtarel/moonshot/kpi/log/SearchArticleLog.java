/*
 * Records a "search_article" event describing one search: how the query was entered, what it
 * targeted and the keyword used, all carried as strings.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按条件检索记事相关日志
 */
public class SearchArticleLog extends Log {
    private String inputType; //输入方式
    private String searchType; //检索対象
    private String searchWord; //检索关键字

    /**
     * @param inputType  输入方式
     * @param searchType 检索対象
     * @param searchWord 检索关键字
     */
    public SearchArticleLog(String inputType, String searchType, String searchWord) {
        actType = "search_article";
        actTimeMilli = System.currentTimeMillis();
        actTime = actTimeMilli / 1000;
        // Arguments are stored as given; no validation happens at construction.
        this.inputType = inputType;
        this.searchType = searchType;
        this.searchWord = searchWord;
    }

    @Override
    protected JSONObject getData() {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("input_type", inputType);
            data.put("search_type", searchType);
            // The keyword is sent verbatim with no trimming or length limit. An empty keyword is
            // kept as "", and a null one drops the key.
            data.put("search_word", searchWord);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

/*
 * Builds a "choose_article_from_relation" event recording the id and type of the related article
 * that was chosen.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Log を extends して、特定のイベント用ログを定義する
 */
public class ChooseArticleFromRelationLog extends Log {

    private long articleId;
    private String articleType;

    /**
     * @param articleId   記事ID
     * @param articleType 選択した記事タイプ
     */
    public ChooseArticleFromRelationLog(String articleId, String articleType) {
        this.actType = "choose_article_from_relation";
        this.actTimeMilli = System.currentTimeMillis();
        this.actTime = this.actTimeMilli / 1000L;
        // An empty or null id becomes 0. A non-numeric id makes Long.parseLong throw out of the
        // constructor.
        this.articleId = TextUtils.isEmpty(articleId) ? 0L : Long.parseLong(articleId);
        this.articleType = articleType;
    }

    @Override
    protected JSONObject getData() {

        // Returns null on a JSONException, so the serialized log then has no data key.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("article_id", articleId);
            data.put("article_type", articleType);

        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

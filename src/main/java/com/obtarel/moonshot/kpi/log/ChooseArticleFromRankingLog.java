/*
 * Builds a "choose_article_from_ranking" event with the chosen article's id and type, its position
 * in the list and the list size.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseArticleFromRankingLog extends Log {

    private long articleId;
    private String articleType;
    private int articleIndex;
    private String articleSize;

    /**
     * @param articleId 記事ID
     * @param articleType 記事タイプ
     * @param articleIndex 表示記事順
     * @param articleSize 記事数
     */
    public ChooseArticleFromRankingLog(String articleId, String articleType, int articleIndex,
                                       String articleSize) {
        this.actType = "choose_article_from_ranking";
        this.actTimeMilli = System.currentTimeMillis();
        this.actTime = this.actTimeMilli / 1000L;
        // An empty or null id becomes 0. A non-numeric id makes Long.parseLong throw out of the
        // constructor.
        this.articleId = TextUtils.isEmpty(articleId) ? 0L :Long.parseLong(articleId);
        this.articleType = articleType;
        this.articleIndex = articleIndex;
        // Stored and written as a string, unlike articleIndex, which is an int.
        this.articleSize = articleSize;
    }

    @Override
    protected JSONObject getData() {

        // Returns null on a JSONException, so Log.toString omits the data key.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("article_id", articleId);
            data.put("article_type", articleType);
            data.put("article_index", articleIndex);
            data.put("article_size", articleSize);

        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

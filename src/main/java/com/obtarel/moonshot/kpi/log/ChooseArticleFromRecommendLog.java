/*
 * Builds a "choose_article_from_recommend" event. It records the chosen article's id and type, how
 * it was recommended, its publish index, and its position in a list of the given size.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseArticleFromRecommendLog extends Log {

    private long articleId;
    private String articleType;
    private String recommendType;
    private String recommendLogic;
    private int publishIndex;
    private int articleIndex;
    private String articleSize;

    /**
     * @param articleId  記事ID
     * @param articleType 記事タイプ
     * @param recommendType 推薦種別
     * @param recommendLogic 推薦ロジック
     * @param publishIndex 公開記事時通し番
     * @param articleIndex 表示記事順
     * @param articleSize 記事数
     */
    public ChooseArticleFromRecommendLog(String articleId, String articleType,
            String recommendType, String recommendLogic,
            String publishIndex, int articleIndex, String articleSize) {
        this.actType = "choose_article_from_recommend";
        this.actTimeMilli = System.currentTimeMillis();
        this.actTime = this.actTimeMilli / 1000L;
        // An empty or null id becomes 0, and a non-numeric one throws from Long.parseLong.
        this.articleId = TextUtils.isEmpty(articleId) ? 0L : Long.parseLong(articleId);
        this.articleType = articleType;
        this.recommendType = recommendType;
        this.recommendLogic = recommendLogic;
        // -1 marks a missing index: "" or null becomes -1, "12" becomes 12, and a non-numeric
        // string throws NumberFormatException.
        this.publishIndex = TextUtils.isEmpty(publishIndex) ? -1: Integer.parseInt(publishIndex);
        this.articleIndex = articleIndex;
        this.articleSize = articleSize;
    }

    @Override
    protected JSONObject getData() {

        // Returns null on a JSONException, which makes Log.toString leave out the data key.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("article_id", articleId);
            data.put("article_type", articleType);
            data.put("recommend_type", recommendType);
            data.put("recommend_logic", recommendLogic);
            // An index of -1 is left out of the data rather than sent, so a caller passing "-1"
            // gets the same result as passing nothing.
            if (this.publishIndex != -1) {
                data.put("publish_index", this.publishIndex);
            }
            data.put("article_index", articleIndex);
            data.put("article_size", articleSize);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

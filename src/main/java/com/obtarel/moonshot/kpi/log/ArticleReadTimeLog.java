/*
 * Records how long an article was read as an "article_read_time" event. The data carries the
 * article id and type, the read source, the recommendation type and the publish index.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 記事の閲覧時間を計測するログ
 */
public class ArticleReadTimeLog extends Log {
    private long articleId;
    private String articleType;
    private float readTime;
    private String readFrom;
    private String recommendType;
    private int publishIndex;

    /**
     * @param articleId     記事ID
     * @param articleType   記事種別
     * @param readTimeMilli 記事閲覧時間(mS)
     * @param readFrom      記事閲覧元
     * @param recommendType 推薦種別
     * @param publishIndex  公開記事時通し番
     */
    public ArticleReadTimeLog(String articleId, String articleType, float readTimeMilli, String readFrom,
                            String recommendType, String publishIndex) {
        this.actType = "article_read_time";
        this.actTimeMilli = System.currentTimeMillis();
        this.actTime = this.actTimeMilli / 1000L;
        // An empty or null id becomes 0. Any other id must be numeric, or Long.parseLong throws
        // out of the constructor.
        this.articleId = TextUtils.isEmpty(articleId) ? 0L : Long.parseLong(articleId);
        this.articleType = articleType;
        // Milliseconds become seconds: 2500 ms gives 2.5.
        this.readTime = readTimeMilli / 1000.0f;
        this.readFrom = readFrom;
        this.recommendType = recommendType;
        // Any parse failure, including a null or non-numeric index, leaves publishIndex at 0.
        try {
            this.publishIndex = Integer.parseInt(publishIndex);
        }catch (Exception e){
            this.publishIndex = 0;
        }
    }

    @Override
    protected JSONObject getData() {
        // Returns null on a JSONException, which makes Log.toString leave out the data key.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("article_id", articleId);
            data.put("article_type", articleType);
            data.put("read_time", readTime);
            data.put("read_from", readFrom);
            data.put("recommend_type", recommendType);
            data.put("publish_index", publishIndex);
        } catch (JSONException e) {
            LogUtil.logException(e);
            data = null;
        }
        return data;
    }
}

/*
 * Builds a log event of act type "tune_up_article" holding the creation time and an article's id,
 * type and source, serialized by getData.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TuneUpArticleLog extends Log {

  private long   articleId;
  private String articleType;
  private String tuneUpFrom;

  public TuneUpArticleLog(String articleId, String articleType, String tuneUpFrom) {
    actType = "tune_up_article";
    actTimeMilli = System.currentTimeMillis();
    // Seconds come from the same millisecond reading by integer division, for example 1500999 ms
    // gives 1500 s, so the two times always agree.
    actTime = actTimeMilli / 1000;
    // A null or empty id becomes 0. Other text must parse as a long, or the constructor throws.
    this.articleId = TextUtils.isEmpty(articleId) ? 0L : Long.parseLong(articleId);
    this.articleType = articleType;
    this.tuneUpFrom = tuneUpFrom;
  }

  @Override protected JSONObject getData() {
    JSONObject data = null;

    try {
      data = new JSONObject();
      data.put("article_id", articleId);
      data.put("article_type", articleType);
      data.put("tune_up_from", tuneUpFrom);

    } catch (JSONException e) {
      LogUtil.logException(e);
      data = null;
    }

    return data;
  }
}

/*
 * Builds a log event of act type "tune_down_article" that records when it was created plus an
 * article's id, type and source. getData turns these into the JSON data object.
 */
package com.obtarel.moonshot.kpi.log;

import android.text.TextUtils;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TuneDownArticleLog extends Log {

  private long   articleId;
  private String articleType;
  private String tuneDownFrom;

  public TuneDownArticleLog(String articleId, String articleType, String tuneDownFrom) {
    actType = "tune_down_article";
    actTimeMilli = System.currentTimeMillis();
    actTime = actTimeMilli / 1000;
    // A null or empty id is stored as 0. Any other text must parse as a long, or the constructor
    // throws NumberFormatException.
    this.articleId = TextUtils.isEmpty(articleId) ? 0L : Long.parseLong(articleId);
    this.articleType = articleType;
    this.tuneDownFrom = tuneDownFrom;
  }

  @Override protected JSONObject getData() {
    JSONObject data = null;

    try {
      data = new JSONObject();
      data.put("article_id", articleId);
      data.put("article_type", articleType);
      // org.json's put with a null value removes the key, so a null type or source is simply
      // absent from the data.
      data.put("tune_down_from", tuneDownFrom);

    } catch (JSONException e) {
      LogUtil.logException(e);
      data = null;
    }

    return data;
  }
}

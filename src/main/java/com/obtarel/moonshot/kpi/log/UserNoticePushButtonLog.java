/*
 * Builds a "push_button" log event for a notice interaction. It keeps five identifying strings
 * exactly as given and emits them as JSON from getData.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.kpi.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNoticePushButtonLog extends Log {

  private String buttonId;
  private String pageId;
  private String noticeId;
  private String castType;
  private String noticeType;

  public UserNoticePushButtonLog(String buttonId, String pageId, String noticeId, String castType,
      String noticeType) {
    actType = "push_button";
    actTimeMilli = System.currentTimeMillis();
    actTime = actTimeMilli / 1000;
    this.buttonId = buttonId;
    this.pageId = pageId;
    this.noticeId = noticeId;
    this.castType = castType;
    this.noticeType = noticeType;
  }

  @Override protected JSONObject getData() {
    JSONObject data = null;

    try {
      data = new JSONObject();
      data.put("button_id", buttonId);
      data.put("page_id", pageId);
      data.put("notice_id", noticeId);
      data.put("cast_type", castType);
      // A null argument makes put drop that key, so absent values are left out rather than written
      // as null.
      data.put("notice_type", noticeType);

    } catch (JSONException e) {
      // On a JSONException the error is logged and null is returned instead of a partly filled
      // object.
      LogUtil.logException(e);
      data = null;
    }

    return data;
  }
}

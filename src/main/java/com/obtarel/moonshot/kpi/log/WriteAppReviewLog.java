/*
 * Creates a "write_app_review" event stamped with the current time in milliseconds and seconds. It
 * has no payload, so getData returns an empty JSON object.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.kpi.Log;

import org.json.JSONObject;

public class WriteAppReviewLog extends Log {

  public WriteAppReviewLog() {
    actType = "write_app_review";
    actTimeMilli = System.currentTimeMillis();
    actTime = actTimeMilli / 1000;
  }

  @Override protected JSONObject getData() {
    return new JSONObject();
  }
}

/*
 * Creates a "withdraw" event stamped with the current time in milliseconds and seconds. It carries
 * no payload, so getData returns an empty object.
 */
package com.obtarel.moonshot.kpi.log;

import com.obtarel.moonshot.kpi.Log;

import org.json.JSONObject;

public class WithDrawLog extends Log {

  public WithDrawLog() {
    actType = "withdraw";
    actTimeMilli = System.currentTimeMillis();
    actTime = actTimeMilli / 1000;
  }

  @Override protected JSONObject getData() {
    return new JSONObject();
  }
}

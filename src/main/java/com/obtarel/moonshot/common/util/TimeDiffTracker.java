/*
 * Works as a wall-clock stopwatch. start records the begin time and stop records the end time. The
 * span is read back as raw milliseconds or as formatted text. start is ignored while running and
 * stop while stopped, so repeated start calls keep the first begin time.
 */
package com.obtarel.moonshot.common.util;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeDiffTracker {

  private long startTime = 0;
  private long endTime = 0;

  private String tag = "";
  private SimpleDateFormat format;
  private boolean running = false;

  public TimeDiffTracker(final String tag) {
    super();
    this.tag = tag;
    // reset only clears the running flag; earlier start and end times stay in place.
    this.reset();
  }

  public void reset() {
    this.running = false;
  }

  public void start() {
    if (this.running == false) {
      this.startTime = System.currentTimeMillis();
      // UTC keeps the formatter from adding a local offset, so milliseconds render as a duration:
      // 83456 ms becomes "01:23.456".
      this.format = new SimpleDateFormat("mm:ss.SSS");
      this.format.setTimeZone(TimeZone.getTimeZone("UTC"));
      this.running = true;
      LogUtil.logVerbose("[TIME_DIFF_TRACKER]START");
    }
  }

  public void stop() {
    if (this.running == true) {
      this.endTime = System.currentTimeMillis();
      this.running = false;
    }

  }

  public boolean isRunning() {
    return this.running;
  }

  /**
   * start must have run at least once, since format is created there. Hours are prefixed because
   * "mm" wraps at 60: 3723000 ms gives "1:" + "02:03.000" = "1:02:03.000".
   */
  public String formatElapsed() {
    final long elapsed = this.endTime - this.startTime;
    return (elapsed >= 3600000L ? (elapsed / 3600000L) + ":" : "") + this.format
        .format(Long.valueOf(elapsed));
  }

  public Long elapsedMillis() {
    return Long.valueOf(this.endTime - this.startTime);
  }

}

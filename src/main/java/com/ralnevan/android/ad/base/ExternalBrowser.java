/*
 * Abstract launcher that opens a URL from an Activity and signals completion through DoneCallback.
 */
package com.ralnevan.android.ad.base;

import android.app.Activity;

public abstract class ExternalBrowser {

  public abstract void launchUrl(Activity activity, String url, String tag,
      String impressionId, DoneCallback onDone);

  public interface DoneCallback {
    public void onComplete();
  }
}

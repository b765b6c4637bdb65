/*
 * Callback interface with one method, meant to signal that something was dismissed.
 */
package com.ralnevan.android.ad.webclient;

public interface DismissListener {
  public void onDismissed();
}

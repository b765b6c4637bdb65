/*
 * Mutable set of public boolean switches for ad behaviour, each starting at the value shown. Only
 * deep-link launching and SDK-out opening start enabled.
 */
package com.ralnevan.android.ad.base;

public final class AdFlags {
  /**
   * 状態イベント抑止フラグ（Purple用）
   */
  public boolean suppressStatusEvent = false;
  /**
   * ディープリンク起動フラグ（Purple用）
   */
  public boolean launchDeepLink = true;
  /**
   * SDKアウトオープンフラグ（Purple用）
   */
  public boolean openSdkOut = true;
  /**
   * マルチバナーフラグ（Purple用）
   */
  public boolean multiBanner = false;
  /**
   * 読み込みタイムアウト（10秒）有効フラグ
   */
  public boolean timeoutEnabled = false;
  /**
   * 読み込み開始時のダイアログ表示フラグ
   */
  public boolean showOnLoadEnabled = false;
  /**
   * 閉じた後の再読み込みフラグ
   */
  public boolean reloadOnDismissEnabled = false;
}

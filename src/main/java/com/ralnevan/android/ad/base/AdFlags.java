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
}

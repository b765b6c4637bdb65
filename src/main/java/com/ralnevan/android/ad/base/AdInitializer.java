/*
 * Base for a per-network setup step that prepares ad display from an Android Context.
 */
package com.ralnevan.android.ad.base;

import android.content.Context;

public abstract class AdInitializer {
  /**
   * <p>
   * 指定GameIDでの広告ネットワークによる、広告表示のための初期化
   * </p>
   * <p>
   * 例：Greenでは何もしない。Purpleでは、spotIDを用いたSpotインスタンスの作成
   */
  public abstract void initialize(final Context context);

}

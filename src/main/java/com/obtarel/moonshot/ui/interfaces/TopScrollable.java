package com.obtarel.moonshot.ui.interfaces;

/**
 * ホーム上部にスクロール実装するためのinterface
 */
public interface TopScrollable {

    /**
     * ホーム一番上にスクロールするように呼び出し元に通知する
     */
    public void onRefreshRequested();
}

/*
 * Search result list adapter built on AbstractListItemBasicAdapter; its only change is returning
 * AP0045 as the KPI page id.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;

/**
 * 検索結果一覧を表示するためのアダプタクラス
 */
public class SearchResultListAdapter extends AbstractListItemBasicAdapter {

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public SearchResultListAdapter(Context context) {
        super(context);
    }
    /**
     * getKpiPageIdのオーバライド
     *
     * @return KpiのPageId
     */
    @Override
    protected String getKpiPageId() {
        return "AP0045";
    }
}

/*
 * Read-it-later list adapter built on AbstractListItemBasicAdapter, differing from it only by
 * returning AP0026 as its KPI page id.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;

/**
 * ReadItLaterListAdapterクラス
 */
public class ReadItLaterListAdapter extends AbstractListItemBasicAdapter {

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public ReadItLaterListAdapter(Context context) {
        super(context);
    }

    /**
     * getKpiPageIdのオーバライド
     *
     * @return KpiのPageId
     */
    @Override
    protected String getKpiPageId() {
        return "AP0026";
    }

}

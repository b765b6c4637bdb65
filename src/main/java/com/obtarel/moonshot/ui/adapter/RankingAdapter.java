/*
 * Ranking list adapter that reuses HomeListAdapter unchanged except for supplying AP0062 as its
 * KPI page id through getKpiPageId.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;

/**
 * RankingAdapterクラス
 */
public class RankingAdapter extends HomeListAdapter {
    /**
     * コンストラクタ
     *
     * @param context アプリケーションコンテキスト
     */
    public RankingAdapter(Context context) {
        super(context);
    }

    /**
     * getKpiPageIdのオーバライド
     *
     * @return KpiのPageId
     */
    @Override
    protected String getKpiPageId() {
        return "AP0062";
    }
}

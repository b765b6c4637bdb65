package com.obtarel.moonshot.ui.interfaces;

import android.view.View;

import com.obtarel.moonshot.model.FooterInfo;

/**
 * フッターに表示する情報を提供するInterface
 * 
 */
public interface FooterInfoProvider {

    /**
     * フッターに表示する情報を返す
     */
    public FooterInfo getFooterInfo();

    /**
     * フッターに関連する{@link View}を返す
     */
    public View getFooterView();
}

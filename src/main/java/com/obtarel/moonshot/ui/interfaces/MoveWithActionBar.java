package com.obtarel.moonshot.ui.interfaces;

/**
 * ActionBar(ActionBarがhide/Showする場合実装)の表示/非表示によって起きる上下移動に対応する共通Interface
 * 
 */
public interface MoveWithActionBar {

    /**
     * ActionBarがhide/showした時に発行される
     * 
     * @param isShown trueの場合表示中、falseの場合非表示中
     * @param translationY ActionBarの縦幅
     */
    public void onActionBarMoved(boolean isShown, int translationY);
}

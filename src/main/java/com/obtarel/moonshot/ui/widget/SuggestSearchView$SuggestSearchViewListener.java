package com.obtarel.moonshot.ui.widget;

/**
 * 検索ボタン押下時、キーボードの決定・改行押下時にリスナーを呼び出す。
 * 
 */
public interface SuggestSearchView$SuggestSearchViewListener {
	/**
	 * <p>
	 * Listenerのコールバックメソッド. <br>
	 * 検索ボタン押下時、キーボードの決定・改行押下時に呼び出される。
	 * </p>
	 * 
	 * @param query
	 * @return
	 * ・アクセス元： SuggestSearchView
	 * ・スレッド： UIスレッド
	 */
	boolean onQuerySubmit(String query);
}

/*
 * Extends AdUi with a refreshAd call for ad surfaces backed by a web view.
 */
package com.ralnevan.android.ad;

public interface AdWebViewUi extends AdUi {

	void refreshAd();

}

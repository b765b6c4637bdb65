/*
 * inject fetches the required web view by its layout id through the finder and stores it on the
 * activity; reset sets that field back to null.
 */
package com.obtarel.moonshot.ui.activity;

import android.webkit.WebView;

import butterknife.ButterKnife;

import com.hackadoll.R;

public class GameCenterWebViewActivity$$ViewInjector
{
	public static void inject( final ButterKnife.Finder finder, final GameCenterWebViewActivity target, Object source )
	{
		target.webView = ( WebView )finder.findRequiredView( source, R.id.webView, "field 'mWebView'" );
	}

	public static void reset( GameCenterWebViewActivity target )
	{
		target.webView = null;
	}
}

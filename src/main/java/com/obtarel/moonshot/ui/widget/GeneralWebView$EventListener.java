/*
 * Hook that can consume a web view touch event by returning true.
 */
package com.obtarel.moonshot.ui.widget;

import android.view.MotionEvent;

public interface GeneralWebView$EventListener {
	public boolean onTouchIntercepted(MotionEvent event);
}

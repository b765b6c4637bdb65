/*
 * ScrollView that hands every touch event to an externally supplied GestureDetector before normal
 * handling. It also reports each change in scroll offset to one optional listener. Both
 * collaborators are supplied through setters after construction.
 */
package com.obtarel.moonshot.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ArticleDetailScrollView extends ScrollView {
	private GestureDetector gestureDetector;
	private ArticleDetailScrollView$OnArticleDetailScrollChangeListener scrollChangeListener;
	
	public ArticleDetailScrollView(Context context) {
		super(context);
	}

	public ArticleDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArticleDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector is called with no null check, so setGestureDetector must be called before
		// touches arrive. Its return value is ignored, so the ScrollView still scrolls.
		gestureDetector.onTouchEvent(ev);
		
		return super.dispatchTouchEvent(ev);
	}
	
	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
	
	//set scroll change listener
	public void setArticleDetailScrollChangeListener(ArticleDetailScrollView$OnArticleDetailScrollChangeListener listener) {
		this.scrollChangeListener = listener;
	}
	
	//scroll view change listener. Notifies the listener whenever the article detail view scrolls
	@Override 
	protected void onScrollChanged (int l,int t,int oldl,int oldt) {
		super.onScrollChanged(l,t,oldl,oldt);
		
		// Offsets are passed on unchanged: l and t are the new horizontal and vertical positions,
		// and oldl and oldt are the previous ones.
		if (scrollChangeListener != null)
		{
			//notify scroll change event
			scrollChangeListener.onArticleDetailScrolled(ArticleDetailScrollView.this,l,t,oldl,oldt);
		}
	}
}

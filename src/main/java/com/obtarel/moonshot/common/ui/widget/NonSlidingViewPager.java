package com.obtarel.moonshot.common.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose programmatic page changes jump to the page without the sliding animation;
 * swipes still slide.
 */
public class NonSlidingViewPager extends ViewPager {

    public NonSlidingViewPager(Context context) {
        super(context);
    }

    public NonSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}

/*
 * Shows a row of existing child radio buttons as a page indicator. setCount hides buttons past the
 * page count and selects the first page. setCurrentPosition clamps a position into range before
 * checking its button. No buttons are created here, and each child is cast to RadioButton.
 */
package com.obtarel.moonshot.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class PageIndicator extends RadioGroup {

    private int count;

    public PageIndicator(final Context context) {
        this(context, null);
    }

    public PageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(final int count) {
        this.count = count;

        for (int i = 0, n = getChildCount(); i < n; i++) {
            ((RadioButton) getChildAt(i)).setVisibility(i < this.count ? View.VISIBLE : View.GONE);
        }

        // Passing -1 lands on page 0 when count is positive, so every count change resets the
        // selection to the start.
        setCurrentPosition(-1);
    }

    public void setCurrentPosition(final int position) {
        // With count 4, position 7 becomes 3 and position -2 becomes 0. With count 0, any position
        // ends as -1 and nothing is checked.
        int pos = position >= count ? count - 1 : position;

        if (pos < 0) {
            pos = count > 0 ? 0 : -1;
        }

        if (pos >= 0 && pos < count) {
            ((RadioButton) getChildAt(pos)).setChecked(true);
        }
    }

}

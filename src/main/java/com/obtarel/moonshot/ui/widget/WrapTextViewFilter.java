/*
 * InputFilter that rewrites each inserted or replaced span. It measures the characters one at a
 * time with the view's paint and puts a newline before any character that would overflow the
 * content width. The running width starts at zero for each span and ignores the text already in
 * dest.
 */
package com.obtarel.moonshot.ui.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.TextView;

/**
 * Breaks the text per character at the view's current width, so lines wrap anywhere instead of
 * only between words.
 */
class WrapTextViewFilter implements InputFilter {
    private final TextView view;

    WrapTextViewFilter(TextView view) {
        this.view = view;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        // Before layout the width is zero or less, and returning null accepts the input unchanged.
        if (width <= 0) {
            return null;
        }
        TextPaint paint = view.getPaint();
        StringBuilder wrapped = new StringBuilder();
        float lineWidth = 0f;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // A newline already in the input starts a new line, so the count restarts.
            if (c == '\n') {
                lineWidth = 0f;
            } else {
                float charWidth = paint.measureText(String.valueOf(c));
                // The first character on a line is never pushed down, even if it alone is too
                // wide. With a width of 100 and characters 40 wide, the third gives 120, so a
                // newline goes before it.
                if (lineWidth > 0f && lineWidth + charWidth > width) {
                    wrapped.append('\n');
                    lineWidth = 0f;
                }
                lineWidth += charWidth;
            }
            wrapped.append(c);
        }
        return wrapped.toString();
    }
}

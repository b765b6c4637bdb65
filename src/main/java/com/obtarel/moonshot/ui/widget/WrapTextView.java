package com.obtarel.moonshot.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Keeps its own copy of the text and sets it again whenever the layout changes so the filter is
 * applied at the current width.
 */
public class WrapTextView extends TextView {
	private CharSequence text;
	private BufferType bufferType;

	public WrapTextView(final Context context) {
		super(context);
		setFilters(new InputFilter[] { new WrapTextViewFilter(this) });
	}

	public WrapTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[] { new WrapTextViewFilter(this) });
	}

	public WrapTextView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		setFilters(new InputFilter[] { new WrapTextViewFilter(this) });
	}

	private boolean wrapped = false;

	@Override
	protected void onLayout(final boolean changed, final int left,
			final int top, final int right, final int bottom) {
		// Calls super.setText only when the layout bounds changed, so the text is filtered at
		// the new width without requesting layout on every pass.
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			this.setText(text, bufferType);
		}
	}

	@Override
	public void setText(final CharSequence text, final BufferType type) {
		this.text = text == null ? "" : text;
		this.bufferType = type;

		super.setText(text, type);
	}

	/**
	 * Returns the text as it was given, before the filter, so getText can differ from what is
	 * drawn.
	 */
	@Override
	public CharSequence getText() {
		return text;
	}

	@Override
	public int length() {
		return this.text.length();
	}
}

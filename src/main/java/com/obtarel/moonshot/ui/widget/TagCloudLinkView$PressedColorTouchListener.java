/*
 * Shows a pressed state on a tag's text: the pressed color on touch down, and the normal color
 * again on up or cancel.
 */
package com.obtarel.moonshot.ui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class TagCloudLinkView$PressedColorTouchListener implements View.OnTouchListener {
	final TagCloudLinkView tagCloudLinkView;

	TagCloudLinkView$PressedColorTouchListener(final TagCloudLinkView tagCloudLinkView) {
		this.tagCloudLinkView = tagCloudLinkView;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (v instanceof TextView) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				((TextView) v).setTextColor(tagCloudLinkView.pressedTextColor);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				((TextView) v).setTextColor(tagCloudLinkView.normalTextColor);
			}
		}

		// Returning false leaves the event to the view, so the click listener still fires.
		return false;
	}

}

/*
 * Click handler for a tag's text. When a select listener is set, it keeps the tag highlighted in
 * the pressed color and reports the tag and its index.
 */
package com.obtarel.moonshot.ui.widget;

import android.view.View;
import android.widget.TextView;

import com.obtarel.moonshot.ui.widget.entity.Tag;

class TagCloudLinkView$TagClickListener implements View.OnClickListener {

	@Override
	public void onClick(final View v) {
		if (tagCloudLinkView.selectListener != null) {
			// Detaching the touch listener stops later touches from resetting the color; the
			// highlight lasts until layoutTags rebuilds the views.
			v.setOnTouchListener(null);
			if (v instanceof TextView) {
				((TextView) v).setTextColor(tagCloudLinkView.pressedTextColor);
			}
			tagCloudLinkView.selectListener.onTagSelect(tag, position);
		}
	}

	final TagCloudLinkView tagCloudLinkView;
	final Tag tag;
	final int position;

	TagCloudLinkView$TagClickListener(TagCloudLinkView tagCloudLinkView, Tag tag, int position) {
		super();
		this.tagCloudLinkView = tagCloudLinkView;
		this.tag = tag;
		this.position = position;
	}

}

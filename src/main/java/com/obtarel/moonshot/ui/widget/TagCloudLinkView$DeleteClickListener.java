/*
 * Click handler for a tag's delete mark. When a delete listener is set, it removes the tag at its
 * captured list index, which rebuilds the layout, then reports the tag and that index.
 */
package com.obtarel.moonshot.ui.widget;

import android.view.View;

import com.obtarel.moonshot.ui.widget.entity.Tag;

class TagCloudLinkView$DeleteClickListener implements View.OnClickListener {

	@Override
	public void onClick(final View v) {
		if (tagCloudLinkView.deleteListener != null) {
			final Tag deleteTag = tag;
			final int deletePosition = position;
			tagCloudLinkView.removeTag(deletePosition);
            tagCloudLinkView.deleteListener.onTagDelete(deleteTag, deletePosition);
		}
	}

	final TagCloudLinkView tagCloudLinkView;
	final Tag tag;
	final int position;

	TagCloudLinkView$DeleteClickListener(TagCloudLinkView tagCloudLinkView, Tag tag, int position) {
		super();
		this.tagCloudLinkView = tagCloudLinkView;
		this.tag = tag;
		this.position = position;
	}

}

/*
 * Callback given the tapped tag and its index in the tag list.
 */
package com.obtarel.moonshot.ui.widget;

import com.obtarel.moonshot.ui.widget.entity.Tag;

public interface TagCloudLinkView$OnTagSelectListener {
	public void onTagSelect(Tag selectedTag, int position);
}

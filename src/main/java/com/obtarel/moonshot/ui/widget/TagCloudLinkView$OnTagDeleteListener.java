/*
 * Callback given the removed tag and its former list index.
 */
package com.obtarel.moonshot.ui.widget;

import com.obtarel.moonshot.ui.widget.entity.Tag;

public interface TagCloudLinkView$OnTagDeleteListener {
	public void onTagDelete(Tag deletedTag, int position);
}

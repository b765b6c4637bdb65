/*
 * Posted after a size change: requests a new layout and rebuilds the tag views for the new width.
 */
package com.obtarel.moonshot.ui.widget;

class TagCloudLinkView$RelayoutTask implements Runnable {
	final TagCloudLinkView tagCloudLinkView;

	TagCloudLinkView$RelayoutTask(final TagCloudLinkView tagCloudLinkView) {
		this.tagCloudLinkView = tagCloudLinkView;
	}

	@Override
	public void run() {
		tagCloudLinkView.requestLayout();
		tagCloudLinkView.layoutTags();
	}

}

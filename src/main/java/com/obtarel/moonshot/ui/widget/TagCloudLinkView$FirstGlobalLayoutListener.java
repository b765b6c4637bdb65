/*
 * Builds the tags on the first global layout pass. laidOut makes later passes do nothing here and
 * also lets layoutTags run.
 */
package com.obtarel.moonshot.ui.widget;

import android.view.ViewTreeObserver;

class TagCloudLinkView$FirstGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TagCloudLinkView tagCloudLinkView;

	TagCloudLinkView$FirstGlobalLayoutListener(final TagCloudLinkView tagCloudLinkView) {
		this.tagCloudLinkView = tagCloudLinkView;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {
		if (!tagCloudLinkView.laidOut) {
			tagCloudLinkView.laidOut = true;
			tagCloudLinkView.layoutTags();
		}
	}

}

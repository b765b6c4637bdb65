/*
 * Advances to and shows the next banner. An index past the end wraps to 0 in hasValidBanner.
 */
package com.obtarel.moonshot.ui.widget;

class BannerImageView$NextBannerTask implements Runnable
{

	final BannerImageView view;

	BannerImageView$NextBannerTask(BannerImageView view)
	{
		this.view = view;
	}

	@Override
	public void run()
	{
		view.rotationTask = null;
		view.rotationHandler = null;
		view.currentIndex++;
		view.showCurrentBanner();
	}
}

package com.obtarel.moonshot.ui.widget;

class BannerImageView$2 implements Runnable
{

	final BannerImageView view;

	BannerImageView$2(BannerImageView view)
	{
		this.view = view;
	}

	@Override
	public void run()
	{
		view.rotationTask = null;
		view.rotationHandler = null;
		// This may step past the end; showCurrentBanner wraps it to 0.
		view.currentIndex++;
		view.showCurrentBanner();
	}
}

package com.obtarel.moonshot.ui.widget;

/**
 * Runs after a size change to relayout the view and start the loading animation.
 */
class MoonShotLoadingLayout$1 implements Runnable
{

	final MoonShotLoadingLayout layout;

	MoonShotLoadingLayout$1(MoonShotLoadingLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public void run()
	{
		// The layout is requested before the new loading view is added.
		layout.requestLayout();
		layout.startLoadingAnimation();
	}
}

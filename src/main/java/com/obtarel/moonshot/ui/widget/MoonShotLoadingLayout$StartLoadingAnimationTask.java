/*
 * Posted task that requests a new layout, then adds and starts the loading animation.
 */
package com.obtarel.moonshot.ui.widget;

class MoonShotLoadingLayout$StartLoadingAnimationTask implements Runnable
{

	final MoonShotLoadingLayout layout;

	MoonShotLoadingLayout$StartLoadingAnimationTask(MoonShotLoadingLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public void run()
	{
		layout.requestLayout();
		layout.startLoadingAnimation();
	}
}

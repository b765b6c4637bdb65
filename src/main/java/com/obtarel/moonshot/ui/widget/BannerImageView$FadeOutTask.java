/*
 * First step of a banner switch, scheduled by scheduleRotation. It clears the pending-task fields,
 * starts a 300 ms fade to transparent, then queues NextBannerTask with a 300 ms delay that matches
 * the fade.
 */
package com.obtarel.moonshot.ui.widget;

import android.animation.ObjectAnimator;

class BannerImageView$FadeOutTask implements Runnable
{

	final BannerImageView view;

	BannerImageView$FadeOutTask(BannerImageView view)
	{
		this.view = view;
	}

	@Override
	public void run()
	{
		view.rotationTask = null;
		view.rotationHandler = null;
		// Fade out before the next banner
		ObjectAnimator.ofFloat(view, "alpha", new float[] {
			1.0F, 0.0F
		}).setDuration(300L).start();
		view.scheduleNextBanner();
	}
}

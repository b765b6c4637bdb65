/*
 * Runnable that forwards a load error to the view's ImageViewListener. It checks the reference
 * again when it runs, because it may be null or empty by the time the posted task runs.
 */
package com.obtarel.moonshot.ui.widget;

class AnimatedNetworkImageView$ImageResponseListener$ErrorNotificationTask implements Runnable
{

	final AnimatedNetworkImageView$ImageResponseListener imageListener;

	AnimatedNetworkImageView$ImageResponseListener$ErrorNotificationTask(AnimatedNetworkImageView$ImageResponseListener imageListener)
	{
		this.imageListener = imageListener;
	}

	@Override
	public void run()
	{
		if (imageListener.view.imageListenerRef != null && imageListener.view.imageListenerRef.get() != null)
		{
			imageListener.view.imageListenerRef.get().onImageViewError(imageListener.view);
		}
	}
}

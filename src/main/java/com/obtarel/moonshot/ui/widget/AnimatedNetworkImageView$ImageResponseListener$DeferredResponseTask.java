/*
 * Runnable that passes a stored image response back to its listener with the immediate flag
 * cleared. This lets a response first seen as immediate be handled later from the view's message
 * queue, through the non-deferred branch.
 */
package com.obtarel.moonshot.ui.widget;

import com.android.volley.toolbox.ImageLoader;

class AnimatedNetworkImageView$ImageResponseListener$DeferredResponseTask implements Runnable
{

	final AnimatedNetworkImageView$ImageResponseListener imageListener;
	final ImageLoader.ImageContainer container;

	AnimatedNetworkImageView$ImageResponseListener$DeferredResponseTask(AnimatedNetworkImageView$ImageResponseListener imageListener, ImageLoader.ImageContainer container)
	{
		this.imageListener = imageListener;
		this.container = container;
	}

	@Override
	public void run()
	{
		imageListener.onResponse(container, false);
	}
}

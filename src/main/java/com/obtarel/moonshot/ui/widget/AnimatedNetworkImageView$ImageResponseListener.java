/*
 * Volley image-load callback for an AnimatedNetworkImageView that puts a bitmap, a default image
 * or an error outcome on the view. Immediate responses with fade-in enabled are posted back
 * through DeferredResponseTask with the flag cleared. Errors go either to a registered
 * ImageViewListener through ErrorNotificationTask or straight to the error image.
 */
package com.obtarel.moonshot.ui.widget;

import android.graphics.Bitmap;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class AnimatedNetworkImageView$ImageResponseListener
	implements ImageLoader.ImageListener
{

	final AnimatedNetworkImageView view;
	final boolean fadeIn;

	AnimatedNetworkImageView$ImageResponseListener(AnimatedNetworkImageView view, boolean fadeIn)
	{
		this.view = view;
		this.fadeIn = fadeIn;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror)
	{
		// With no error image set, errors are ignored entirely, even when a listener is
		// registered.
		if (view.errorImageResId != 0) {
			if (view.imageListenerRef != null && view.imageListenerRef.get() != null){
				// The 1 ms delayed post runs the listener after this callback returns rather than
				// inside it. On this path the error image is not set.
				new Handler().postDelayed(new AnimatedNetworkImageView$ImageResponseListener$ErrorNotificationTask(this), 1L);
			}
			else {
				view.setImageResource(view.errorImageResId);
			}
		}
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer container, boolean flag)
	{
		if (flag && fadeIn) {
			view.post(new AnimatedNetworkImageView$ImageResponseListener$DeferredResponseTask(this, container));
		}
		else if (container.getBitmap() != null){
			// Scale down bitmaps larger than 2048 pixels on either side
			if (container.getBitmap().getWidth() > 2048 || container.getBitmap().getHeight() > 2048) {
				Bitmap newBitmap;
				// A scale factor is computed for each side, and the larger one is used so both
				// sides end within 2048 with the aspect ratio kept. Example: 4096x1024 gives 2.0
				// and 0.5, so the result is 2048x512.
				float fRate = container.getBitmap().getWidth() / (float)2048;
				float fRate2 = container.getBitmap().getHeight() / (float)2048;


				if (fRate > fRate2) {
					newBitmap = Bitmap.createScaledBitmap(container.getBitmap(), 
							(int)(container.getBitmap().getWidth() / fRate), 
							(int)(container.getBitmap().getHeight() / fRate), 
							false);
				}
				else {
					newBitmap = Bitmap.createScaledBitmap(container.getBitmap(), 
							(int)(container.getBitmap().getWidth() / fRate2), 
							(int)(container.getBitmap().getHeight() / fRate2), 
							false);
				}
				view.setImageBitmap(newBitmap);
			}
			else {
				view.setImageBitmap(container.getBitmap());
			}
		}
		else if (view.defaultImageResId != 0)
		{
			view.setImageResource(view.defaultImageResId);
		}
	}
}

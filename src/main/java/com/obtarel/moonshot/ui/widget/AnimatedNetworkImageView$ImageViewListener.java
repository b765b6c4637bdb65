/*
 * Callback told when an AnimatedNetworkImageView fails to load its image.
 */
package com.obtarel.moonshot.ui.widget;

public interface AnimatedNetworkImageView$ImageViewListener
{

	public abstract void onImageViewError(AnimatedNetworkImageView view);
}

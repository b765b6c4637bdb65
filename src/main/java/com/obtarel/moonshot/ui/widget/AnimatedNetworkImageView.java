package com.obtarel.moonshot.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * Image view that loads its image from a URL through Volley's ImageLoader, as Volley's
 * NetworkImageView does, but keeps its state visible to its subclasses and to the image callback
 * (AnimatedNetworkImageView$ImageResponseListener), which scales oversized bitmaps and reports errors to the
 * ImageViewListener.
 */
public class AnimatedNetworkImageView extends ImageView {

    String url;
    int defaultImageResId;
    int errorImageResId;
    ImageLoader imageLoader;
    ImageLoader.ImageContainer imageContainer;
    WeakReference<AnimatedNetworkImageView$ImageViewListener> imageListenerRef;

    public AnimatedNetworkImageView(Context context) {
        this(context, null);
    }

    public AnimatedNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts loading the URL; an empty URL shows the default image.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
        loadImageIfNecessary(false);
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageResId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    public void setImageViewListener(AnimatedNetworkImageView$ImageViewListener listener) {
        imageListenerRef = listener == null ? null : new WeakReference<>(listener);
    }

    void loadImageIfNecessary(boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Without a size yet, and not wrapping its content, the view waits for its layout pass.
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            return;
        }
        if (TextUtils.isEmpty(url) || imageLoader == null) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            showDefaultImage();
            return;
        }
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            if (imageContainer.getRequestUrl().equals(url)) {
                return;
            }
            imageContainer.cancelRequest();
            showDefaultImage();
        }
        int maxWidth = wrapWidth ? 0 : width;
        int maxHeight = wrapHeight ? 0 : height;
        imageContainer = imageLoader.get(url, new AnimatedNetworkImageView$ImageResponseListener(this, isInLayoutPass),
                maxWidth, maxHeight, getScaleType());
    }

    /** A loaded image fades in, back from a fade-out such as a banner's rotation (BannerImageView$FadeOutTask). */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (bitmap != null) {
            animate().alpha(1f).setDuration(300L);
        }
    }

    private void showDefaultImage() {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            setImageBitmap(null);
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}

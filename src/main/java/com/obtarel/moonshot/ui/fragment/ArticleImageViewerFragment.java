/*
 * Shows one zoomable image loaded from the ARTICLE_URL argument through the app's shared Volley
 * ImageLoader. An empty or missing URL shows the no-image drawable, and a failed load shows the
 * loading drawable. The touch and zoom methods forward to the image view while it exists. After
 * onDestroyView they do nothing: isZoomed then reports true and isAtEdge reports false. The
 * pending request is cancelled when the view is destroyed.
 */
package com.obtarel.moonshot.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.obtarel.moonshot.base.ui.BaseFragment;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.ui.widget.ScalableNetworkImageView;
import com.obtarel.moonshot.common.ui.widget.ScalableNetworkImageViewProxy;
import com.obtarel.moonshot.ui.PageDispatcher.BundleKey;
import com.hackadoll.R;

/**
 * One page of the article image viewer: the image at ARTICLE_URL, zoomable. The swipe-closable
 * activity reaches the image through this page.
 */
public class ArticleImageViewerFragment extends BaseFragment implements ScalableNetworkImageViewProxy {
    /**
     * The image view is non-null only between onCreateView and onDestroyView.
     */
    ScalableNetworkImageView imageView;
    /**
     * The request handle is kept so that onDestroyView can cancel a load still in flight.
     */
    private ImageLoader.ImageContainer imageContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ScalableNetworkImageView(getActivity());
        String url = getArguments() != null ? getArguments().getString(BundleKey.ARTICLE_URL.name()) : null;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.img_noimg);
        } else {
            // Volley may call onResponse right away with a null bitmap on a cache miss and again
            // once the image arrives, which is why the bitmap is checked for null.
            imageContainer = ImageLoaderHandler.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null && imageView != null) {
                        imageView.setImageBitmap(response.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The callback can come after onDestroyView has cleared the view.
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.hack_load);
                    }
                }
            });
        }
        return imageView;
    }

    @Override
    public void onDestroyView() {
        if (imageContainer != null) {
            // Cancelling stops any further callbacks for a view that is being torn down.
            imageContainer.cancelRequest();
        }
        imageView = null;
        super.onDestroyView();
    }

    @Override
    public void setOnTouchUpEventListener(ScalableNetworkImageView.OnTouchUpEventListener onTouchUpEventListener) {
        if (imageView != null) {
            imageView.setOnTouchUpEventListener(onTouchUpEventListener);
        }
    }

    @Override
    public void handleTouchEvent(MotionEvent ev) {
        if (imageView != null) {
            imageView.handleTouchEvent(ev);
        }
    }

    @Override
    public boolean isZoomed() {
        return imageView == null || imageView.isZoomed();
    }

    @Override
    public boolean isAtEdge() {
        return imageView != null && imageView.isAtEdge();
    }
}

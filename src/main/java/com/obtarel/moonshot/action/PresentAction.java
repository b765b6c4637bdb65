/*
 * Binds a present's picture to an AnimatedNetworkImageView. The front side prefers the thumbnail
 * URL; otherwise the full image URL is used, and it is loaded through the shared image loader when
 * it parses with a host. When no URL applies or the URL has no host, the view shows the given
 * fallback drawable, fit-centred on a white background. The three-argument overload takes that
 * fallback from ShuffleResource.getRandomResId.
 */
package com.obtarel.moonshot.action;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView.ScaleType;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.model.Present;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public final class PresentAction {
    public static void bindPresentImage(AnimatedNetworkImageView v, Present entry, boolean isFront) {
        bindPresentImage(v, entry, ShuffleResource.getRandomResId(), isFront);
    }

    public static void bindPresentImage(AnimatedNetworkImageView v, Present entry, int defaultResource, boolean isFront) {
        // The placeholder and error images are set before any load starts; the fallback branches
        // later replace the default with the fallback resource.
        v.setDefaultImageResId(R.drawable.bg_default_image);
        v.setErrorImageResId(R.drawable.hack_load);
        // Center-crop is set when the front has no thumbnail or the full image URL is missing;
        // otherwise the view keeps its existing scale type.
        if ((isFront && entry.getThumbnailUrl() == null) || entry.getImageUrl() == null) {
            v.setScaleType(ScaleType.CENTER_CROP);
        }
        String imageUrl = null;
        if (isFront && entry.getThumbnailUrl() != null) {
            imageUrl = entry.getThumbnailUrl();
        } else if (entry.getImageUrl() != null) {
            imageUrl = entry.getImageUrl();
        }
        if (imageUrl != null) {
            // An empty string, or a path with no host such as "img/a.png", takes the fallback
            // branch instead of a network load.
            if (!TextUtils.isEmpty(imageUrl) && Uri.parse(imageUrl).getHost() != null) {
                v.setImageUrl(imageUrl, ImageLoaderHandler.getInstance().getImageLoader());
            } else {
                v.setScaleType(ScaleType.FIT_CENTER);
                v.setBackgroundColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_white));
                v.setDefaultImageResId(defaultResource);
                v.setImageResource(defaultResource);
            }
        } else {
            v.setScaleType(ScaleType.FIT_CENTER);
            v.setBackgroundColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_white));
            v.setDefaultImageResId(defaultResource);
            v.setImageResource(defaultResource);
        }

    }

}

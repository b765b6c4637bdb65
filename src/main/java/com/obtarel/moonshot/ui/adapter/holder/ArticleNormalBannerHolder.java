/*
 * Draws the common article row, then shows or hides a banner strip based on banner data held by
 * the hosting activity. With a non-empty banner list, it sets the inner container's height from
 * the screen width and gives the list to the banner widget. With no list, it hides the whole
 * container. getView relies on the three view fields already being set by the matching injector.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.obtarel.moonshot.kpi.log.BannerLog.BannerPlaceEnum;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.GetBannersResponse;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter.OnItemClickListener;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter.OnReadItLaterListener;
import com.obtarel.moonshot.ui.widget.BannerImageView;

public class ArticleNormalBannerHolder extends ArticleNormalCommonHolder {

    View articleBannerContainer;
    View articleBannerInnerContainer;
    BannerImageView articleBanner;

    public ArticleNormalBannerHolder(View view) {
        super(view);
    }

    @Override
    public void getView(final BaseAdapter baseAdapter, final Context context,
                        final View convertView, final Article article, final int position,
                        final OnItemClickListener onItemClickListener,
                        final DialogInterface.OnDismissListener onDismissListener, final String from,
                        final OnReadItLaterListener onReadItLaterListener) {

        super.getView(baseAdapter, context, convertView, article, position,
                onItemClickListener, onDismissListener, from, onReadItLaterListener);

        // The context is cast to HomeActivity, so any other context throws ClassCastException
        // here.
        GetBannersResponse getBannersResponse =
                ((HomeActivity) context).getBannersResponse();

        // A null response, a null list or an empty list all take the hidden branch.
        if (getBannersResponse != null && getBannersResponse.getArticleList() != null
                && getBannersResponse.getArticleList().size() != 0) {

            articleBannerContainer.setVisibility(View.VISIBLE);

            WindowManager wm =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenWidth = size.x;
            ViewGroup.LayoutParams p = articleBannerInnerContainer.getLayoutParams();

            // banner keeps a 281:84 aspect ratio over the screen width minus a 24dp gap
            float smallWidthDeviceLeftRightGap = 24 * context.getResources()
                    .getDisplayMetrics().density;

            // The float gap makes the arithmetic floating-point before truncation. Example: width
            // 1080 px at density 3 gives a 72 px gap, and (1080 - 72) * 84 / 281 ≈ 301.3, stored
            // as 301.
            p.height = (int) ((screenWidth - smallWidthDeviceLeftRightGap) * 84 / 281);

            // The params are set again so the changed height is applied on the next layout.
            articleBannerInnerContainer.setLayoutParams(p);

            articleBanner.setBanners(getBannersResponse.getArticleList(),
                    BannerPlaceEnum.ARTICLE_LIST);
        } else {
            // GONE takes no space in the row, and it undoes a VISIBLE left from an earlier bind of
            // a reused view.
            articleBannerContainer.setVisibility(View.GONE);
        }
    }
}

/*
 * Fills a grid with one cell per Badge, and each cell shows either a locked look or a network
 * thumbnail. getView reuses the holder from a recycled view's tag when there is one; otherwise it
 * inflates the layout and tags a new holder. A badge with an empty image URL shows only the
 * inactive background. A badge with a URL loads its image through the shared image loader and
 * shows the active background only while the badge is selected.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.model.Badge;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.List;

public class BadgeThumbnailGridAdapter extends ArrayAdapter<Badge> {

    private static int IMAGE_RESOURCE_DEFAULT = R.drawable.bg_default_image_badge;
    private static int IMAGE_RESOURCE_ERROR = ShuffleResource.getRandomResId();

    private Context mContext;
    private List<Badge> mBadges;
    private LayoutInflater mInflater;

    public BadgeThumbnailGridAdapter(Context context, ArrayList<Badge> badges) {
        super(context, 0, badges);
        mContext = context;
        mBadges = badges;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position must lie within mBadges, or get throws.
        Badge thumbnail = mBadges.get(position);
        BadgeThumbnailGridAdapter$BadgeThumbnailHolder holder = null;
        // A recycled view without a tag is handled as if no view were given, so every cell
        // returned carries a holder in its tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.layout_grid_item_thumbnail_badge, null);
            holder = new BadgeThumbnailGridAdapter$BadgeThumbnailHolder(convertView);
            if (convertView != null) {
                convertView.setTag(holder);
            }
        } else {
            holder = (BadgeThumbnailGridAdapter$BadgeThumbnailHolder) convertView.getTag();
        }
        // 背景色の透過
        holder.thumbnail.setBackgroundColor(MyApp.getInstance().getResources().getColor(android.R.color.transparent));
        // The default image is set before the URL check so that it applies to both branches.
        holder.thumbnail.setDefaultImageResId(IMAGE_RESOURCE_DEFAULT);

        // 未獲得バッチはURLが空
        if (TextUtils.isEmpty(thumbnail.getImageUrl())) {
            // Every branch sets all three visibilities because a recycled cell keeps whatever
            // state its earlier badge left; here only the inactive background remains visible.
            holder.active.setVisibility(View.GONE);
            holder.inActive.setVisibility(View.VISIBLE);
            holder.thumbnail.setVisibility(View.GONE);
        } else {
            holder.thumbnail.setErrorImageResId(R.drawable.hack_load);
            holder.thumbnail.setDefaultImageResId(IMAGE_RESOURCE_DEFAULT);
            holder.thumbnail.setImageUrl(thumbnail.getImageUrl(),
                    ImageLoaderHandler.getInstance().getImageLoader());

            // A selected badge shows the active background with its thumbnail, and an unselected
            // one shows the thumbnail with neither background.
            if (thumbnail.isSelect()) {
                holder.active.setVisibility(View.VISIBLE);
                holder.inActive.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
            } else {
                holder.active.setVisibility(View.GONE);
                holder.inActive.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Copies each item that getCount and getItem report into a new list in adapter order. The
     * caller may change that list without touching the adapter, but the Badge objects are shared.
     */
    public ArrayList<Badge> getBadges() {
        ArrayList<Badge> badge = new ArrayList<Badge>();
        for(int i =0; i<getCount(); i++) {
            badge.add(getItem(i));
        }
        return badge;
    }
}

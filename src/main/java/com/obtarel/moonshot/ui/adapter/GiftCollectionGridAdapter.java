/*
 * Draws a grid of gifts, showing each given gift's thumbnail, badges and count, and a locked
 * placeholder for each gift not yet given. The constructor loads the cached read states before any
 * cell is drawn, because the new badge depends on them. Cells are recycled: a holder stored as the
 * view tag is reused, so each branch of getView sets the visibility of the views it uses instead
 * of relying on the inflated defaults. hideNewBadge lets a caller hide the badge on a cell view
 * directly.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.model.Gift;
import com.obtarel.moonshot.ui.cache.GiftStateCache;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.hackadoll.R;

import java.util.List;

public class GiftCollectionGridAdapter extends ArrayAdapter<Gift> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<Gift> mGifts;
    private static int IMAGE_RESOURCE_DEFAULT = R.drawable.bg_default_image_badge;
    private static int IMAGE_RESOURCE_ERROR = ShuffleResource.getRandomResId();

    public GiftCollectionGridAdapter(Context context, int layoutResourceId, List<Gift> gifts) {
        super(context, layoutResourceId, gifts);
        mContext = context;
        mGifts = gifts;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GiftStateCache.loadGiftStates();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Positions past the end of the gift list get the recycled view, or an empty placeholder
        // View, instead of a gift cell.
        if (mGifts.size() <= position) {
            if (view == null) {
                view = new View(mContext);
            }
            return view;
        }
        GiftCollectionGridAdapter$GiftCollectionGridHolder holder;
        Gift gift = mGifts.get(position);

        // A recycled view without a tag is not a gift cell, so a new one is inflated.
        if (view != null && view.getTag() != null) {
            holder = (GiftCollectionGridAdapter$GiftCollectionGridHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.layout_grid_item_gift_collection, null);
            holder = new GiftCollectionGridAdapter$GiftCollectionGridHolder(view);
            if (view != null) {
                view.setTag(holder);
            }
        }

        if (gift.hasGiven()) {
            holder.image.setBackgroundColor(MyApp.getInstance().getResources()
                    .getColor(android.R.color.transparent));
            holder.image.setErrorImageResId(R.drawable.hack_load);

            // A null thumbnail clears any previous request and image.
            if (gift.getThumbnailUrl() == null) {
                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.image.setImageUrl(null, ImageLoaderHandler.getInstance().getImageLoader());
            } else {
                String imgUrl = gift.getThumbnailUrl();
                // An empty thumbnail, or one whose parsed Uri has no host such as a bare file
                // name, shows the error drawable chosen once at class load; others load through
                // the shared loader.
                if (TextUtils.isEmpty(imgUrl) || Uri.parse(imgUrl).getHost() == null) {
                    LogUtil.logVerbose("image url is valid.:" + imgUrl);
                    holder.image.setImageResource(IMAGE_RESOURCE_ERROR);
                } else {
                    holder.image.setImageUrl(imgUrl, ImageLoaderHandler.getInstance().getImageLoader());
                }
            }
            holder.image.setVisibility(View.VISIBLE);
            holder.lockedImage.setVisibility(View.GONE);

            // Only the image and voice types change the voice icon; any other type keeps whatever
            // visibility the recycled cell had.
            if ("image".equals(gift.getGiftType())) {
                holder.voiceIcon.setVisibility(View.GONE);
            } else if ("voice".equals(gift.getGiftType())) {
                holder.voiceIcon.setVisibility(View.VISIBLE);
            }

            if (gift.isCountable()) {
                holder.countText.setVisibility(View.VISIBLE);
                String countText = gift.getCount();
                holder.countText.setText(countText);
            } else {
                holder.countText.setVisibility(View.GONE);
            }

            // The badge is hidden when the cache marks the gift read or its unread value is the
            // string 0; for example, unread 1 with no cached read shows it.
            if (GiftStateCache.isGiftRead(gift) || "0".equals(gift.getUnread())) {
                holder.newIcon.setVisibility(View.GONE);
            } else {
                holder.newIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Locked cells hide every badge and the image, so a recycled given cell shows only the
            // lock.
            holder.focusMark.setVisibility(View.GONE);
            holder.voiceIcon.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            holder.newIcon.setVisibility(View.GONE);

            holder.image.setVisibility(View.GONE);

            holder.lockedImage.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void hideNewBadge(View view) {
        // Only hides the icon on this view; the tag check guards against views not made by
        // getView, which are logged instead.
        if (view != null && view.getTag() instanceof GiftCollectionGridAdapter$GiftCollectionGridHolder) {
            GiftCollectionGridAdapter$GiftCollectionGridHolder giftCollectionGridHolder = (GiftCollectionGridAdapter$GiftCollectionGridHolder) view.getTag();
            giftCollectionGridHolder.newIcon.setVisibility(View.GONE);
        } else {
            LogUtil.logError("Invalid view passed." + view);
        }
    }
}

/*
 * Feeds a ViewPager with one network image page per URL. The URLs come directly from setUrls or
 * are taken from games or advertisements in list order. Each page inflates a layout, keeps its
 * image holder as the view tag, and forwards taps on the whole page to the item click listener
 * together with the page position. The URL decides what the image shows: a null URL starts no
 * image request, a URL without a host shows the fixed error drawable, and any other URL loads
 * through the shared image loader.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.model.Advertisement;
import com.obtarel.moonshot.model.Game;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.List;

public class GameCenterPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mUrls;
    private static int IMAGE_RESOURCE_DEFAULT = R.drawable.bg_default_image_badge;
    /**
     * Picked once when the class loads, so every page of every instance shows the same error
     * drawable for the life of the process.
     */
    private static int IMAGE_RESOURCE_ERROR = ShuffleResource.getRandomResId();

    GameCenterPagerAdapter$OnItemClickListener mOnItemClick;


    public GameCenterPagerAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setUrls(List<String> mUrls) {
        this.mUrls = mUrls;
    }

    public void setGames(List<Game> games) {

        List<String> urls = new ArrayList<>();

        // Order is kept, so page index i shows the image of games.get(i); a null image URL stays
        // in the list as a null entry.
        for (Game g : games) {
            urls.add(g.getImageUrl());
        }
        setUrls(urls);
    }

    public void setAds(List<Advertisement> ads) {
        List<String> urls = new ArrayList<>();

        for (Advertisement ad : ads) {
            urls.add(ad.getImageUrl());
        }
        setUrls(urls);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        String imgUrl = mUrls.get(position);


        View view = mInflater.inflate(R.layout.layout_pager_item_game_center, null);
        GameCenterPagerAdapter$GameCenterImageHolder holder = new GameCenterPagerAdapter$GameCenterImageHolder(view);

        if (view!=null) {
            view.setTag(holder);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        mOnItemClick.onItemClicked(v, position);
                    }
                }
            });
        }
        holder.image.setBackgroundColor(MyApp.getInstance().getResources()
                .getColor(android.R.color.transparent));
        holder.image.setErrorImageResId(R.drawable.hack_load);

        // Null skips loading; an empty string, or one like banner.png that parses with no host,
        // gets the error drawable; only URLs with a host reach the loader.
        if (imgUrl == null) {
            LogUtil.logVerbose("no image");
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        else if (TextUtils.isEmpty(imgUrl) || Uri.parse(imgUrl).getHost() == null) {
            // show the default error image.
            LogUtil.logVerbose("image url is invalid.:" + imgUrl);
            holder.image.setImageResource(IMAGE_RESOURCE_ERROR);
        } else {
            holder.image.setImageUrl(imgUrl, ImageLoaderHandler.getInstance().getImageLoader());
        }

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check against the view that instantiateItem returned.
        return view == object;
    }

    public void setOnItemClickListener(GameCenterPagerAdapter$OnItemClickListener listener) {
        mOnItemClick = listener;
    }
}

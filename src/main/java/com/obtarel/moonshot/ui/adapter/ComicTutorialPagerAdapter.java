/*
 * Pages a ViewPager through a list of drawable resource ids, inflating one comic image page per
 * position. The list may be given in a constructor or replaced later with setComicResources, and
 * getCount treats a missing list as zero pages. Each page view keeps its image holder as its tag.
 * A tap on the image reports the page position to the click listener, which is read when the tap
 * happens rather than when the page was built.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hackadoll.R;

import java.util.List;

public class ComicTutorialPagerAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Integer> mImageResourceIds;
    ComicTutorialPagerAdapter$ComicOnPageClickListener mOnPageClickListener;

    public ComicTutorialPagerAdapter$ComicOnPageClickListener getOnPageClickListener() {
        return mOnPageClickListener;
    }

    public void setOnPageClickListener(
            ComicTutorialPagerAdapter$ComicOnPageClickListener onPageClickListener) {
        this.mOnPageClickListener = onPageClickListener;
    }

    public ComicTutorialPagerAdapter(Context context) {
        mInflater = (LayoutInflater) context
                .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    public ComicTutorialPagerAdapter(Context context, List<Integer> imageResourceIds) {
        this(context);
        mImageResourceIds = imageResourceIds;
    }

    public ComicTutorialPagerAdapter(Context context,
            List<Integer> imageResourceIds, ComicTutorialPagerAdapter$ComicOnPageClickListener onPageClickListener) {
        this(context, imageResourceIds);
        mOnPageClickListener = onPageClickListener;
    }

    public void setComicResources(List<Integer> ids) {
        mImageResourceIds = ids;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Throws if the list is null or position is out of range; the pager only asks for
        // positions below getCount.
        int imageResource = mImageResourceIds.get(position);

        View view = mInflater.inflate(
                R.layout.layout_pager_item_comic_tutorial, null);

        ComicTutorialPagerAdapter$ComicTutorialImageHolder holder = new ComicTutorialPagerAdapter$ComicTutorialImageHolder(view);

        if (view != null) {
            view.setTag(holder);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onPageClicked(position);
                    }
                }
            });
        }

        holder.image.setImageResource(imageResource);

        // The pager needs the page added to the container here, and the returned view is the key
        // it later passes to destroyItem and isViewFromObject.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned, which the pager hands back as object.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImageResourceIds == null ? 0 : mImageResourceIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}

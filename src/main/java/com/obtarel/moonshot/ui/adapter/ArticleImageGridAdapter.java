/*
 * Fills a grid with one image per URL string. getView reuses or inflates a cell, tags its image
 * view with the position and loads the URL through the shared image loader if the URL parses with
 * a host. A URL without a host shows the error drawable, and a null entry shows no image. When a
 * reserve URL was given, a load error reports the position to a weakly held listener and loads the
 * reserve URL into that view instead.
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

import butterknife.ButterKnife;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView$ImageViewListener;
import com.hackadoll.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ArticleImageGridAdapter extends ArrayAdapter<String> {
    /** 画像取得エラー時画像 */
    private static int IMAGE_RESOURCE_ERROR = ShuffleResource.getRandomResId();
    private static int IMAGE_RESOURCE_DEFAULT = R.drawable.bg_default_image_badge;
    private Context mContext;
    private List<String> mUrls;
    private LayoutInflater mInflater;
    /**
     * Holding the listener weakly keeps the adapter from keeping it alive; the field is null when
     * no listener was given, so callers check both the reference and get().
     */
    WeakReference<ArticleImageGridAdapterListener> mListener;
    String mReserveImageUrl;

    public ArticleImageGridAdapter(Context context, int textViewResourceId, List<String> urls, ArticleImageGridAdapterListener listener, String reserveImageUrl) {
    	super(context, textViewResourceId, urls);
        mContext = context;
        mUrls = urls;
        mInflater = (LayoutInflater) context
            .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        if(listener == null){
        	mListener = null;
        }
        else{
        	mListener = new WeakReference<ArticleImageGridAdapterListener>(listener);
        }
        mReserveImageUrl = reserveImageUrl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	String badge = mUrls.get(position);

        View view = null;
        ArticleImageGridHolder holder = null;

        if ((convertView == null) || (convertView.getTag() == null)) {
        	view = mInflater.inflate(R.layout.layout_grid_item_article_image, null);
        	holder = new ArticleImageGridHolder(view);
            if (view != null) {
                view.setTag(holder);
            }
        } else {
            view = convertView;
            holder = (ArticleImageGridHolder) view.getTag();
        }

        AnimatedNetworkImageView$ImageViewListener imageErrorListener = new AnimatedNetworkImageView$ImageViewListener() {
    		@Override
    		public void onImageViewError(AnimatedNetworkImageView image) {
    			// The error listener removes itself first, so a failure while loading the reserve
    			// URL does not start another retry.
    			image.setImageViewListener(null);
    			// The position comes from the tag set in getView, which holds the position this
    			// view was last bound to.
    			Integer position = (Integer) image.getTag();
    			if(mListener != null && mListener.get() != null && position != null){
    				int pos = position.intValue();
    	    		mListener.get().onArticleImageError(pos);
    			}
    			image.setImageUrl(mReserveImageUrl, ImageLoaderHandler.getInstance().getImageLoader());
    		}
        };
        holder.image.setBackgroundColor(MyApp.getInstance().getResources().getColor(android.R.color.transparent));
        holder.image.setErrorImageResId(R.drawable.hack_load);
        // The error listener is attached only when a reserve URL exists to fall back on.
        if(!TextUtils.isEmpty(mReserveImageUrl)){
        	holder.image.setImageViewListener(imageErrorListener);
        }
        holder.image.setTag(new Integer(position));
        // 画像をセット
        if (badge != null) {
            String imageUrl = badge;
            if (!TextUtils.isEmpty(imageUrl) && (android.net.Uri.parse(imageUrl).getHost() != null)) {
            	holder.image.setImageUrl(imageUrl, ImageLoaderHandler.getInstance().getImageLoader());
            } else {
                // 画像のURLが正しくない場合、エラー画像を設置する
                LogUtil.logVerbose("image url is valid.:" + imageUrl);
                holder.image.setImageUrl(null, ImageLoaderHandler.getInstance().getImageLoader());
                holder.image.setImageResource(IMAGE_RESOURCE_ERROR);
            }
        } else {
            // 画像無し
            holder.image.setImageUrl(null, ImageLoaderHandler.getInstance().getImageLoader());
            // A null entry clears the load and centers whatever the view shows.
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return view;
    }

    static class ArticleImageGridHolder {
	    AnimatedNetworkImageView image;

	    public ArticleImageGridHolder(View view) {
            // ButterKnife fills the image field through the matching view injector.
            ButterKnife.inject(this, view);
        }
    }

	public static interface ArticleImageGridAdapterListener{
		/**
		 * 画像ロード時エラー
		 */
		public void onArticleImageError(int position);
	}
}

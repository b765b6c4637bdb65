package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.model.Badge;
import com.obtarel.moonshot.ui.cache.BadgeStateCache;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.List;

public class BadgeGridAdapter extends ArrayAdapter<Badge> {
    /** 画像取得エラー時画像 */
    private static int IMAGE_RESOURCE_ERROR = ShuffleResource.getRandomResId();
    private static int IMAGE_RESOURCE_DEFAULT = R.drawable.bg_default_image_badge;
    private Context mContext;
    private List<Badge> mBadges;
    private LayoutInflater mInflater;

    public BadgeGridAdapter(Context context, int textViewResourceId, List<Badge> badges) {
        super(context, textViewResourceId, badges);
        mContext = context;
        mBadges = badges;
        mInflater = (LayoutInflater) context
            .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // Read states are loaded once here and then checked against the cache on each bind.
        BadgeStateCache.loadBadgeStates();
    }

    /**
     * バッジリストを返却する
     *
     * @return バッジのリスト
     */
    public ArrayList<Badge> getBadgeList() {
        ArrayList<Badge> list = new ArrayList<Badge>();
        // Built from the adapter's items each time, so the caller receives its own list.
        for (int i = 0; i < getCount(); i++) {
            list.add(getItem(i));
        }
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads from the list passed in, which ArrayAdapter also uses as its storage.
        Badge badge = mBadges.get(position);

        View view = null;
        BadgeGridHolder holder = null;

        if ((convertView == null) || (convertView.getTag() == null)) {
            view = mInflater.inflate(R.layout.layout_grid_item_badge, null);
            holder = new BadgeGridHolder(view);
            if (view != null) {
                view.setTag(holder);
            }
        } else {
            view = convertView;
            holder = (BadgeGridHolder) view.getTag();
        }

        // バッジのタイトルをセット
        holder.text.setText(badge.getCategoryName());

        // 未読バッジか否かチェックし、そうであれば未読表示を出す
        if (BadgeStateCache.isBadgeRead(badge) || "0".equals(badge.getUnread())) {
            holder.newBadge.setVisibility(View.GONE);
        } else {
            holder.newBadge.setVisibility(View.VISIBLE);
        }

        holder.image.setBackgroundColor(MyApp.getInstance().getResources().getColor(android.R.color.transparent));
        // 画像をセット
        if (badge.getImageUrl() != null) {
            String imageUrl = badge.getImageUrl();
            // A URL that does not parse to a host gets the error image rather than a load attempt.
            if (!TextUtils.isEmpty(imageUrl) && (android.net.Uri.parse(imageUrl).getHost() != null)) {
            	holder.image.setImageUrl(imageUrl, ImageLoaderHandler.getInstance().getImageLoader());
            } else {
                // 画像のURLが正しくない場合、エラー画像を設置する
                LogUtil.logVerbose("image url is valid.:" + imageUrl);
                holder.image.setImageResource(IMAGE_RESOURCE_ERROR);
            }
        } else {
            // 画像無し
            holder.image.setImageUrl(null, ImageLoaderHandler.getInstance().getImageLoader());
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return view;
    }

    /**
     * {@code view} で表されたカテゴリー（バッジ）に新規記事表示を隠す。
     * {@code view} は{@link #getView(int, View, ViewGroup)} で返却されたものを渡すこと。
     *
     * @param view このアダプタで生成したバッジのビユー
     */
    public void hideNewBadge(View view) {
        // The tag check rejects views that did not come from this adapter's getView.
        if ((view != null) && (view.getTag() instanceof BadgeGridHolder)) {
            BadgeGridHolder holder = (BadgeGridHolder) view.getTag();
            holder.newBadge.setVisibility(View.GONE);
        } else {
            LogUtil.logError("Invalid view passed." + view);
        }
    }

    static class BadgeGridHolder {
        TextView text;
        AnimatedNetworkImageView image;
        TextView newBadge;

        public BadgeGridHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}

/*
 * Lists NG feeds as rows with a thumbnail and publisher name; tapping a row asks for confirmation
 * and, on OK, sends sendNGFeed for that feed. The feed id and row position are stored in fields
 * only when OK is pressed, and the response listeners read them. On success the row is removed,
 * the id is taken out of the NG feed set saved by PreferenceConfig, a FeedDisplayLog is recorded,
 * and updateView clears the fields and redraws. On error only the fields are cleared before a
 * maintenance or connection-failure dialog is shown.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.UiUtil;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.FeedDisplayLog;
import com.obtarel.moonshot.model.NgFeed;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * NGFeedのサイト一覧を表示するAdapter
 */
public class SettingNgFeedsAdapter extends ArrayAdapter<NgFeed> {

    // NG Feed更新中の位置とフィードID
    int mSendingPos;
    /**
     * Set when a row's dialog is confirmed and read by the response callbacks. A newer
     * confirmation overwrites them before an earlier request answers.
     */
    String mSendingFeedId;

    /**
     * コンストラクタ<br>
     * ListAdapterを設定
     *
     * @param context コンテキスト
     */
    public SettingNgFeedsAdapter(Context context) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0);
    }

    /**
     * リスト要素の追加
     *
     * @param object リスト要素
     */
    @Override
    public void add(NgFeed object) {
        super.add(object);
    }

    /**
     * リスト要素をまとめて追加
     *
     * @param collection フィードリスト
     */
    @Override
    public void addAll(Collection<? extends NgFeed> collection) {
        // Each element goes through add one at a time.
        for (NgFeed object : collection) {
            add(object);
        }
    }

    /**
     * Builds or reuses a row, picks a network thumbnail or a random placeholder, and stores the
     * position in the root view's tag for the click listener.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_list_item_setting_ng_feeds, parent, false);
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
            holder.imageViewFrame = (RelativeLayout) convertView.findViewById(R.id.image_view_frame);
            holder.imageView = (AnimatedNetworkImageView) convertView.findViewById(R.id.image_view);
            holder.feedName = (TextView) convertView.findViewById(R.id.feed_name);
            holder.closeBtn = convertView.findViewById(R.id.close_btn);
            holder.bottomBorder = convertView.findViewById(R.id.bottom_border);
            // Attached once per inflated view; the position is read from the tag at click time
            // because views are recycled.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = (Integer) v.getTag();
                    final NgFeed feed = getItem(pos);
                    // The confirmation text is filled with the feed's publisher name.
                    String name = String.format(getContext().getString(R.string.setting_feedcategories_confirm_site_on),
                            feed.getPublisher());

                    UiUtil.showDialog(getContext(), name,
                            getContext().getString(R.string.common_label_confirm),
                            getContext().getString(R.string.common_label_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // feed and pos are captured when the row is tapped, so these
                                    // values describe the tapped row even if the list is redrawn
                                    // while the dialog is open.
                                    mSendingFeedId = feed.getFeedId();
                                    mSendingPos = pos;
                                    APIRequestManager.sendNGFeed(mSendingFeedId, true, mSuccessListener, mErrorListener, getContext());
                                }
                            },
                            getContext().getString(R.string.common_label_cancel),
                            new DialogInterface.OnClickListener() {
                                // Cancel does nothing. Any recorded ID and position stay until the
                                // next confirmation or response overwrites them.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NgFeed item = getItem(position);
        String imageUrl = (item != null && item.getImage() != null) ? item.getImage().getThumbnailUrl() : null;
        // A URL with no host, such as a relative path like "img/a.jpg", counts as missing and gets
        // a placeholder, as does a null or empty URL.
        if (TextUtils.isEmpty(imageUrl) || Uri.parse(imageUrl).getHost() == null) {
            // The placeholder is set both as the default and as the current image, so the view
            // shows it without any network load.
            int resId = ShuffleResource.getRandomResId();
            holder.imageView.setBackgroundColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_white));
            holder.imageView.setDefaultImageResId(resId);
            holder.imageView.setImageResource(resId);
            // A color value of 0 makes the frame transparent around the placeholder.
            holder.imageViewFrame.setBackgroundColor(0);
        } else {
            holder.imageView.setImageUrl(imageUrl, ImageLoaderHandler.getInstance().getImageLoader());
            // A loaded thumbnail sits in an opaque light gray frame.
            holder.imageViewFrame.setBackgroundColor(0xffcfcfcf);
        }

        holder.feedName.setText(item.getPublisher());
        // Written on every bind so a recycled row's click listener gets the current position.
        holder.rootView.setTag(position);

        // 最後のbottom border は表示しない
        holder.bottomBorder.setVisibility(position == getCount()-1 ? View.INVISIBLE : View.VISIBLE);

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated view.
     */
    private class ViewHolder {
        public View rootView;
        public RelativeLayout imageViewFrame;
        public AnimatedNetworkImageView imageView;
        public TextView feedName;
        public View closeBtn;
        public View bottomBorder;
    }

    /**
     * ボタンクリック実行フラグをもとに戻す
     */
    final void updateView() {
        // mSendingPos starts at 0 as an int field and is -1 only after this reset.
        mSendingPos = -1;
        mSendingFeedId = null;
        notifyDataSetChanged();
    }

    //region セットアップ
    /**
     * 更新リクエスト成功 Listener
     * レスポンス成功時のListener
     */
    Response.Listener<Void> mSuccessListener = new Response.Listener<Void>() {

        /**
         * レスポンス成功時に呼ばれる
         * @param volley responseレスポンスはない
         */
        @Override
        public void onResponse(Void volley) {
            // Removes the row tapped when OK was pressed; positions outside the current count,
            // including -1 after a reset, are skipped.
            if (mSendingPos >= 0 && mSendingPos < getCount()) {
                remove(getItem(mSendingPos));
            }
            // A fresh set is used when no NG feed set has been stored yet.
            Set<String> ngFeedIds = PreferenceConfig.getNgFeeds();
            if (ngFeedIds == null) {
                ngFeedIds = new HashSet<String>();
            }
            // This and the log must run before updateView(), which clears mSendingFeedId.
            ngFeedIds.remove(mSendingFeedId);
            PreferenceConfig.setNgFeeds(ngFeedIds);
            KPI.getInstance().addLog(new FeedDisplayLog(mSendingFeedId, 1));
            // Clears the recorded id and position and redraws the list without the removed row.
            updateView();
            UiUtil.showDialog(getContext(),
                    getContext().getString(R.string.setting_feedcategories_success),
                    getContext().getString(R.string.common_label_confirm),
                    getContext().getString(R.string.common_label_ok), null, null, null);
        }
    };

    /**
     * 更新リクエスト エラー Listener
     * レスポンスエラー時のListener
     */
    Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        /**
         * レスポンスエラー時に呼ばれる
         * @param error エラー情報
         */
        @Override
        public void onErrorResponse(VolleyError error) {

            // Nothing was removed, so the redraw leaves every row in place.
            updateView();

            // The context must be a FragmentActivity or this cast throws; the generic failure
            // dialog appears only when handleMaintenanceError returns false.
            if (!ServiceCheckAction.handleMaintenanceError((FragmentActivity) getContext(), error)) {
                UiUtil.showDialog(getContext(),
                        getContext().getString(R.string.common_message_connect_fail),
                        getContext().getString(R.string.common_label_error),
                        getContext().getString(R.string.common_label_ok), null, null, null);
            }
        }
    };
    //endregion

}

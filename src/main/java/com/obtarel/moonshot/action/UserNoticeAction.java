/*
 * Binds notice data to views. It fetches the unread notice count in the background and shows it in
 * a TextView only when it is positive. It also loads a notice's image into an
 * AnimatedNetworkImageView, sets scaling and the indicator by notice type, and falls back to a
 * given error drawable when the URL is missing or has no host.
 */
package com.obtarel.moonshot.action;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.model.GetUserNoticeCountResponse;
import com.obtarel.moonshot.model.UserNotice;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

/**
 * お知らせ一覧のActionを実装したユーティリティクラスです。
 * 
 */
public final class UserNoticeAction {

    /**
     * お知らせの件数を取得し、表示します。
     * 
     * @param view 件数を表示するView
     * @param tag リスナーを識別する用のタグ
     */
    public static void loadNoticeCount(final TextView view, final Object tag) {
        // The view is hidden before the request starts, so a zero count or a failed request leaves
        // it hidden.
        view.setVisibility(View.INVISIBLE);
        APIRequestManager.getUserNoticeCount(new Response.Listener<GetUserNoticeCountResponse>() {
            @Override
            public void onResponse(final GetUserNoticeCountResponse response) {
                showCount(response);
            };

            public void showCount(final GetUserNoticeCountResponse response) {
                int count = response.getCount();
                if (count > 0) {
                    // The count is converted to text by string concatenation. For example, 5
                    // becomes "5".
                    view.setText("" + count);
                    view.setVisibility(View.VISIBLE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // 何もしない
            }
        }, tag);

    }

    /**
     * USerNotice画像をバインドします。
     * 
     * @param imageView 画像ビュー
     * @param indicator インディケータ
     * @param userNotice お知らせアイテム
     * @param errorImage エラー画像リソースID
     */
    public static void bindNoticeImage(final AnimatedNetworkImageView imageView, final View indicator,
            final UserNotice userNotice, final int errorImage) {
        imageView.setDefaultImageResId(R.drawable.bg_default_image);
        imageView.setErrorImageResId(R.drawable.hack_load);
        String imageUrl = userNotice.getImageUrl();
        if (imageUrl != null) {
            if ("badge".equals(userNotice.getNoticeType())) {
                // バッジ時は画像の見た目が崩れないようにFIT_CENTERを設定する
                imageView.setScaleType(ScaleType.FIT_CENTER);
                indicator.setVisibility(View.INVISIBLE);
            } else {
                imageView.setScaleType(ScaleType.CENTER_CROP);
                indicator.setVisibility(View.VISIBLE);
            }
        }

        // A URL with no host, such as a relative path like "images/a.png", is treated the same as
        // an empty one. Only URLs with a host are passed to the image loader.
        if (TextUtils.isEmpty(imageUrl) || (Uri.parse(imageUrl).getHost() == null)) {

            // エラー処理
            imageUrl = null;
        } else {
            imageView.setImageUrl(imageUrl, ImageLoaderHandler.getInstance().getImageLoader());
        }

        // This fallback replaces any scale type set above with FIT_CENTER. It sets a white
        // background and shows the caller's error drawable right away, and also sets it as the
        // default image. The indicator keeps whatever visibility it had before, and a null URL
        // never changes it.
        if (imageUrl == null) {
            imageView.setScaleType(ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_white));
            imageView.setDefaultImageResId(errorImage);
            imageView.setImageResource(errorImage);
        }
    }
}

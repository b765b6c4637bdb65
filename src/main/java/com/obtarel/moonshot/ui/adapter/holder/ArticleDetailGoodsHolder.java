/*
 * Fills the goods variant of the article detail card. After the common setup it sets the buy label
 * and an optional label image. It builds the published-at line with a days-remaining note and a
 * header combining publisher, category and series. Each optional detail line is shown only when
 * its value is present. Price, point and status start as "-" and are replaced when an asynchronous
 * latest-info request answers; on an error only the status changes. Most text goes through
 * Html.fromHtml, so the label resources and article values are read as HTML.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView$OnTagSelectListener;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.GoodsLatestInfo;
import com.obtarel.moonshot.ui.util.TimeUtil;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView;
import com.hackadoll.R;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class ArticleDetailGoodsHolder extends ArticleDetailCommonHolder {

    public View goodsHeader; // ヘッダ全体
    public AnimatedNetworkImageView goodsLabelImage; // ヘッダ横のRAG
    public TextView goodsPrice; // 価格
    public TextView goodsTPoint; // Tポイント
    public TextView goodsStatus; // ステータス

    public TextView goodsPublishedAt; // 販売開始日

    public TextView goodsDescCategory; // カテゴリ
    public TextView goodsCreator; // クリエイター
    public TextView goodsMaker; // メーカー
    public TextView goodsIsAdult; // 18禁

    // <Headerのカテゴリテキスト（A > B > Cはpublisherがつく）
    public TextView goodsCategory;

    public ArticleDetailGoodsHolder(View rootView) {
        super(rootView);
    }

    @Override
    public void setUp(Context context, Article item, View.OnClickListener listener,
                      TagCloudLinkView$OnTagSelectListener tagSelectListener) {
        // Runs first so the lines below override the common text and visibility for this variant.
        super.setUp(context, item, listener, tagSelectListener);

        // ボタンテキスト
        btnMoreReadTitle.setText(context.getString(R.string.article_detail_label_buy));

        // ラベルイメージ
        if (!TextUtils.isEmpty(item.getLabelImageUrl())) {
            // Visibility is set in both branches, so a reused holder shows or hides the label
            // image correctly for each article.
            goodsLabelImage.setVisibility(View.VISIBLE);
            goodsLabelImage.setImageUrl(item.getLabelImageUrl(), ImageLoaderHandler.getInstance().getImageLoader());
        } else {
            goodsLabelImage.setVisibility(View.GONE);
        }

        // 販売開始日
        StringBuilder hoge = new StringBuilder()
                .append(MyApp.getInstance().getString(R.string.article_detail_label_description_published_at))
                .append(TimeUtil.formatUnixDate(item.getPublishedAt()));
        // The duration runs from now to the publish time given in seconds; getStandardDays
        // truncates, so 2.5 days ahead gives 2, and any past date gives zero or less and adds no
        // note.
        DateTime startDateTime = new DateTime();
        DateTime endDateTime = new DateTime(item.getPublishedAt()* 1000L);
        Duration duration = new Duration(startDateTime, endDateTime);
        if (0 < duration.getStandardDays()) {
            hoge.append("（あと").append(duration.getStandardDays()).append("日前）");
        }
        goodsPublishedAt.setText(Html.fromHtml(hoge.toString()));

        // HeaderカテゴりのA＞B
        StringBuilder publisherAndCategory = new StringBuilder();
        // Series is added only when category is non-null. Example: category "Figure" and series
        // "S1" give "Figure ＞ S1"; an empty series gives just "Figure".
        if (item.getCategory() != null) {
            publisherAndCategory.append(item.getCategory());
            if (!TextUtils.isEmpty(item.getSeries())) {
                publisherAndCategory.append(" ＞ ").append(item.getSeries());
            }
        }
        // HeaderのカテゴリにPuburisherを加える
        StringBuilder headerStr = new StringBuilder();
        // The publisher always leads the header, followed by a full-width space and the category
        // text when there is any.
        headerStr.append(item.getPublisher());
        if (publisherAndCategory.length() > 0) {
            headerStr.append("　").append(publisherAndCategory);
        }
        goodsCategory.setText(Html.fromHtml(headerStr.toString()));

        // 商品詳細カテゴリ
        StringBuilder categoryStr = new StringBuilder();
        // Reuses the same category text as the header, now behind the category label, and hides
        // the line when it is empty.
        if (publisherAndCategory.length() > 0) {
            categoryStr.append(MyApp.getInstance().getString(R.string.article_detail_label_description_category))
                    .append(publisherAndCategory);
            goodsDescCategory.setText(Html.fromHtml(categoryStr.toString()));
            goodsDescCategory.setVisibility(View.VISIBLE);
        } else {
            goodsDescCategory.setVisibility(View.GONE);
        }

        // 商品詳細クリエイター
        if (!TextUtils.isEmpty(item.getCreator())) {
            StringBuilder creatorStr = new StringBuilder()
                    .append(MyApp.getInstance().getString(R.string.article_detail_label_description_creator))
                    .append(item.getCreator());
            goodsCreator.setText(Html.fromHtml(creatorStr.toString()));
            goodsCreator.setVisibility(View.VISIBLE);
        } else {
            goodsCreator.setVisibility(View.GONE);
        }

        // 商品詳細メーカー
        if (!TextUtils.isEmpty(item.getMakerName())) {
            StringBuilder makerStr = new StringBuilder()
                    .append(MyApp.getInstance().getString(R.string.article_detail_label_description_maker))
                    .append(item.getMakerName());
            goodsMaker.setText(Html.fromHtml(makerStr.toString()));
            goodsMaker.setVisibility(View.VISIBLE);
        } else {
            goodsMaker.setVisibility(View.GONE);
        }

        // 商品詳細アダルトか否か
        if (item.isAdult()) {
            goodsIsAdult.setVisibility(View.VISIBLE);
        } else {
            goodsIsAdult.setVisibility(View.GONE);
        }

        // 商品詳細説明文章
        if (!TextUtils.isEmpty(item.getDescription())) {
            description.setText(Html.fromHtml(MyApp.getInstance().getString(R.string.article_detail_label_description_detail) + item.getDescription()));
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        // 値段とステータスの設定
        goodsFetchInfo(context, item);

        btnSiteCancel.setVisibility(View.GONE);
    }

    /**
     * The "-" defaults show until the response arrives; the callbacks write to these same views
     * later, outside setUp.
     */
    private void goodsFetchInfo(Context context, Article item) {
        // デフォルト値のセットぅ
        goodsPrice.setText("-");
        goodsTPoint.setText("-");
        goodsStatus.setText("-");

        // 最新の価格・ポイント・ステータスを取得
        APIRequestManager.getGoodsLatestInfo(item.getArticleId(), new Response.Listener<GoodsLatestInfo>() {
            @Override
            public void onResponse(GoodsLatestInfo info) {
                if (info.getPrice() != null) {
                    // The price string is parsed to an int and grouped with commas, for example
                    // "1980" becomes "1,980" and "500" stays "500".
                    String price = String.format("%1$,3d", Integer.parseInt(info.getPrice()));
                    goodsPrice.setText(Html.fromHtml(MyApp.getInstance()
                            .getString(R.string.article_detail_label_goods_price_str, price)));
                }
                if (info.getPoint() != null) {
                    goodsTPoint.setText(Html.fromHtml(MyApp.getInstance()
                            .getString(R.string.article_detail_label_goods_t_point_str, info.getPoint())));
                }
                // Unlike price and point, the status is set without a null check.
                goodsStatus.setText(info.getStatus());
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure price and point keep their "-" defaults and only the status shows the
                // unknown label.
                goodsStatus.setText(R.string.article_detail_label_goods_status_unknown);
            }
        }, context);
    }
}

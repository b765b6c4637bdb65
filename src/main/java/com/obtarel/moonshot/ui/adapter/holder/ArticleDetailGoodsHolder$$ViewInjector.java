/*
 * Binds and releases the goods-specific views of ArticleDetailGoodsHolder, reusing the common
 * holder injector for the shared views. inject looks up the header, label image, price, point and
 * status views, the published-at line and the detail lines by id, and stores each in its public
 * field. reset reverses this, clearing the common fields and then each goods field.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public class ArticleDetailGoodsHolder$$ViewInjector {
  /**
   * findOptionalView lets these ids be absent, leaving the field null, but setUp later calls
   * methods on every one of them.
   */
  public static void inject(Finder finder, final ArticleDetailGoodsHolder target, Object source) {
    ArticleDetailCommonHolder$$ViewInjector.inject(finder, target, source);

    target.goodsHeader = finder.findOptionalView(source, R.id.goods_header);
    target.goodsLabelImage = (AnimatedNetworkImageView) finder.findOptionalView(source, R.id.goods_label_image);
    target.goodsPrice = (TextView) finder.findOptionalView(source, R.id.goods_price);
    target.goodsTPoint = (TextView) finder.findOptionalView(source, R.id.goods_t_point);
    target.goodsStatus = (TextView) finder.findOptionalView(source, R.id.goods_status);
    target.goodsPublishedAt = (TextView) finder.findOptionalView(source, R.id.goods_published_at);
    target.goodsDescCategory = (TextView) finder.findOptionalView(source, R.id.goods_desc_category);
    target.goodsCreator = (TextView) finder.findOptionalView(source, R.id.goods_creator);
    target.goodsMaker = (TextView) finder.findOptionalView(source, R.id.goods_maker);
    target.goodsIsAdult = (TextView) finder.findOptionalView(source, R.id.goods_is_adult);
    target.goodsCategory = (TextView) finder.findOptionalView(source, R.id.goods_category);
  }

  /**
   * Nulling the fields lets the holder drop its references to the layout's views.
   */
  public static void reset(ArticleDetailGoodsHolder target) {
    ArticleDetailCommonHolder$$ViewInjector.reset(target);

    target.goodsHeader = null;
    target.goodsLabelImage = null;
    target.goodsPrice = null;
    target.goodsTPoint = null;
    target.goodsStatus = null;
    target.goodsPublishedAt = null;
    target.goodsDescCategory = null;
    target.goodsCreator = null;
    target.goodsMaker = null;
    target.goodsIsAdult = null;
    target.goodsCategory = null;
  }
}

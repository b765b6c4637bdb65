/*
 * Fills one game or goods article row on top of the common article binding. The article type
 * chooses which views show: goods rows show a price instead of the keyword container, and game
 * rows hide the tune and read-it-later buttons. The decide button's icon and label switch between
 * shopping and game starting, and tapping it opens the article's link through ArticleAction.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter.OnItemClickListener;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter.OnReadItLaterListener;
import com.hackadoll.R;

public class ArticleNormalGameGoodsHolder extends ArticleNormalCommonHolder {

    View articleKeywordContainer;

    TextView articlePrice;

    View articleDecideBtn;

    ImageView articleDecideBtnIcon;

    TextView articleDecideBtnLabel;

    public ArticleNormalGameGoodsHolder(View view) {
        super(view);
    }

    @Override
    public void getView(final BaseAdapter adapter,
            final Context context,
            final View view,
            final Article article,
            final int position,
            final OnItemClickListener l,
            final OnDismissListener listener,
            final String kpiPageId,
            final OnReadItLaterListener readItLaterListener) {

        super.getView(adapter, context, view, article, position, l, listener, kpiPageId, readItLaterListener);

        Article.Type articleType = article.getTypeEnum();
        boolean isGame = (articleType == Article.Type.Game);
        boolean isGoods = (articleType == Article.Type.Goods);
        // Each toggled view gets its visibility set in both directions, so a reused holder never
        // keeps the state of an earlier article.
        articleKeywordContainer.setVisibility(isGoods ? View.GONE : View.VISIBLE);
        articlePrice.setVisibility(isGoods ? View.VISIBLE : View.GONE);
        // Positive prices get a yen sign and digit grouping, so 12345 gives "￥12,345"; a price of
        // zero or less gives an empty string.
        String priceText = article.getPrice() > 0 ? String.format("￥%1$,3d", article.getPrice()) : "";
        articlePrice.setText(priceText);

        articleTuneBtn.setVisibility(isGame ? View.GONE : View.VISIBLE);
        articleTuneBtnIcon.setVisibility(isGame ? View.GONE : View.VISIBLE);
        articleReadItLaterBtn.setVisibility(isGame ? View.GONE : View.VISIBLE);
        articleReadItLaterBtnIcon.setVisibility(isGame ? View.GONE : View.VISIBLE);

        // A new listener is attached on every bind, so a click uses this row's article, context
        // and page ID, captured as finals.
        articleDecideBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                ArticleAction.openArticleLink(article, context, kpiPageId);
            }
        });
        articleDecideBtnIcon.setImageResource(isGame ? R.drawable.ic_game_btn : R.drawable.ic_shop_btn);
        articleDecideBtnLabel.setText(isGoods ? R.string.common_label_buy : R.string.common_label_game_start);
    }
}

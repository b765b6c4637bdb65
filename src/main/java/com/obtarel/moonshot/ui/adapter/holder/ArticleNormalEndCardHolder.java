/*
 * Fills one end-card article row. After the common article binding, it asks the shared
 * EndCardManager whether to show a lock overlay with the number of articles still needed, then
 * sets the end card's title and loads its picture. The matching injector class assigns the four
 * view fields before getView runs.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter.OnItemClickListener;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter.OnReadItLaterListener;
import com.obtarel.moonshot.ui.data.EndCardManager;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

/**
 * 
 * EndCard記事Holder
 * 
 */
public class ArticleNormalEndCardHolder extends ArticleNormalCommonHolder {

    /**
     * Placeholder drawable shown while the end-card image is loading.
     */
    private static final int IMAGE_RESOURCE_DEFAULT = R.drawable.bg_default_image;

    AnimatedNetworkImageView endcardImage;

    View endcardLockFilter;

    TextView endcardFilterConditionText;

    TextView endcardFilterTitleText;

    public ArticleNormalEndCardHolder(View view) {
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

        EndCardManager manager = EndCardManager.getInstance();
        // The lock shows only when the manager reports too few articles for this index and the
        // article's unopen flag is not "0"; every other case hides both lock views.
        if (!manager.hasEnoughArticles(article.getIndex()) && !"0".equals(article.getUnopen())) {
            int countArticles = manager.countArticles(article.getIndex());
            // ロック解除までに必要な残り記事数
            int articles = 3 - countArticles;

            if (articles > 0) {
                endcardLockFilter.setVisibility(View.VISIBLE);
                endcardFilterConditionText.setVisibility(View.VISIBLE);
                String text = context.getString(R.string.message_endcard_is_rock, articles);
                endcardFilterConditionText.setText(text);
            }
            else {
                // Every branch sets both views explicitly, so a reused row never keeps the lock of
                // an earlier article.
                endcardLockFilter.setVisibility(View.GONE);
                endcardFilterConditionText.setVisibility(View.GONE);
            }
        }
        else {
            endcardLockFilter.setVisibility(View.GONE);
            endcardFilterConditionText.setVisibility(View.GONE);
        }

        endcardFilterTitleText.setText(article.getEndCard().getTitle());

        String thumbnail = article.getEndCard().getThumbnailImageUrl();
        String imageUrl = article.getEndCard().getImageUrl();

        endcardImage.setDefaultImageResId(IMAGE_RESOURCE_DEFAULT);
        endcardImage.setErrorImageResId(R.drawable.hack_load);
        // The thumbnail URL is preferred, and an empty or null thumbnail falls back to the full
        // image URL; the error drawable covers a failed load.
        endcardImage.setImageUrl(
                TextUtils.isEmpty(thumbnail) ? imageUrl : thumbnail,
                ImageLoaderHandler.getInstance().getImageLoader());
    }
}

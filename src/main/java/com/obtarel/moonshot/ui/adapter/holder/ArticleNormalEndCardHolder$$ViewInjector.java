/*
 * Binds the end-card holder's views from a row layout. inject first fills the fields shared with
 * the common holder, then looks up the four end-card views by ID and casts each one to its field
 * type. reset clears the same fields in the same parent-first order.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

public class ArticleNormalEndCardHolder$$ViewInjector {

    public static void inject(Finder finder, final ArticleNormalEndCardHolder holder, Object source) {
        ArticleNormalCommonHolder$$ViewInjector.inject(finder, holder, source);
        // findRequiredView fails, naming the quoted field, when the layout lacks the ID, so any
        // layout used with this holder must contain all four views.
        holder.endcardImage = ((AnimatedNetworkImageView)finder.findRequiredView(source, R.id.endcard_image,
                "field 'endcardImage'"));
        holder.endcardLockFilter = finder.findRequiredView(source, R.id.endcard_lock_filter,
                "field 'endcardLockFilter'");
        holder.endcardFilterConditionText = ((TextView)finder.findRequiredView(source,
                R.id.endcard_filter_condition_text, "field 'endcardFilterConditionText'"));
        holder.endcardFilterTitleText = ((TextView)finder.findRequiredView(source, R.id.endcard_filter_title_text,
                "field 'endcardFilterTitleText'"));
    }

    public static void reset(ArticleNormalEndCardHolder holder) {
        ArticleNormalCommonHolder$$ViewInjector.reset(holder);
        holder.endcardImage = null;
        holder.endcardLockFilter = null;
        holder.endcardFilterConditionText = null;
        holder.endcardFilterTitleText = null;
    }
}

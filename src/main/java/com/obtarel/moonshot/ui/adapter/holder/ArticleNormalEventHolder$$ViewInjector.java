/*
 * Binds the event holder's views. inject runs the common holder's bindings first, then looks up
 * the event date container, date text, cast text and end marker by ID. reset nulls these four
 * after the parent reset.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

public class ArticleNormalEventHolder$$ViewInjector {

    public static void inject(Finder finder, final ArticleNormalEventHolder holder, Object source) {
        ArticleNormalCommonHolder$$ViewInjector.inject(finder, holder, source);
        // Two of these fields are stored as plain View with no cast; any missing ID fails at
        // lookup with the quoted field name.
        holder.articleEventDate = finder.findRequiredView(source, R.id.article_event_date, "field 'articleEventDate'");
        holder.articleEventDateText = ((TextView)finder.findRequiredView(source, R.id.article_event_date_text,
                "field 'articleEventDateText'"));
        holder.articleEventCast = ((TextView)finder.findRequiredView(source, R.id.article_event_cast,
                "field 'articleEventCast'"));
        holder.articleEventDateEnd = finder.findRequiredView(source, R.id.article_event_end,
                "field 'articleEventDateEnd'");
    }

    public static void reset(ArticleNormalEventHolder holder) {
        ArticleNormalCommonHolder$$ViewInjector.reset(holder);
        holder.articleEventDate = null;
        holder.articleEventDateText = null;
        holder.articleEventCast = null;
        holder.articleEventDateEnd = null;
    }
}

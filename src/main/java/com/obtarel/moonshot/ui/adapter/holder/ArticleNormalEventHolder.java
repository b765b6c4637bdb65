/*
 * Fills one event article row: after the common article binding, it shows the event date, an end
 * marker for past events and the cast list. The date text depends on whether the event is over and
 * whether ArticleStateCache marks the article as read. ArticleAction does the formatting.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter.OnItemClickListener;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter.OnReadItLaterListener;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;

import org.joda.time.DateTime;

public class ArticleNormalEventHolder extends ArticleNormalCommonHolder {

    View articleEventDate;

    TextView articleEventDateText;

    TextView articleEventCast;

    View articleEventDateEnd;

    public ArticleNormalEventHolder(View view) {
        super(view);
    }

    @Override
    public void getView(final BaseAdapter adapter,
            Context context,
            final View view,
            Article article,
            int position,
            final OnItemClickListener l,
            final OnDismissListener listener,
            final String kpiPageId,
            final OnReadItLaterListener readItLaterListener) {
        super.getView(adapter, context, view, article, position, l, listener, kpiPageId, readItLaterListener);

        // The event date is in seconds and is turned into milliseconds; the 1000L factor makes the
        // product a long, so large second values cannot overflow an int.
        DateTime eventDate = new DateTime(article.getEventDate() * 1000L);
        boolean isEnd = ArticleAction.isEventPast(article);
        boolean read = ArticleStateCache.isArticleRead(article.getArticleId(), article.getType());
        articleEventDateText.setText(ArticleAction.formatEventDate(eventDate, "yyyy年M月d日", isEnd, read));
        articleEventDateEnd.setVisibility(isEnd ? View.VISIBLE : View.GONE);
        // Actor names are joined with single spaces, so two actors "A" and "B" give "A B". A null
        // actor list leaves the text empty, which also clears any text left from a reused row.
        final StringBuilder sb = new StringBuilder();
        if (article.getActors() != null) {
            for (int i = 0; i < article.getActors().size(); i++) {
                if (i != 0) {
                    sb.append(" ");
                }

                String actorName = article.getActors().get(i).getActorName();
                sb.append(actorName);
            }
        }
        articleEventCast.setText(sb.toString());
    }
}

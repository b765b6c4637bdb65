/*
 * Fills the event variant of the article detail card. After the common setup, it shows the event
 * date with an ended marker, and a time line with placeholders for missing times. The venue is
 * shown underlined and clickable, with a map button that appears only when both map URLs exist.
 * Actor tags and related-link tags are added, and the join count and description are filled. A
 * single click listener and a single tag listener are shared by every clickable view, so receivers
 * must tell the sources apart by view.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView$OnTagSelectListener;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.EventPlace;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView;
import com.hackadoll.R;

import org.joda.time.DateTime;

public class ArticleDetailEventHolder extends ArticleDetailCommonHolder {
    // Event

    public TextView eventDateLabel; // 日付ラベル
    public TextView eventDate; // 日付
    public View eventEnd; // 終了画像
    public TextView eventTime; // 時間
    public View eventPlaceContainer; // 開催場所領域
    public TextView eventPlace; // 開催場所
    public View eventMapBtn; // 地図呼び出し
    public View eventActorLabel; // 参加アーティストタラベル
    public TagCloudLinkView eventActorTag; // 参加アーティスト
    public View eventLinkLabel; // 関連リンクラベル
    public TagCloudLinkView eventLinkTag; // 関連リンク
    public View eventJoinBtn; // 参加する
    public TextView eventJoinCount; // 参加者数
    public View eventBalloonTail; // 吹き出しの尻尾

    public ArticleDetailEventHolder(View rootView) {
        super(rootView);
    }

    @Override
    public void setUp(Context context, Article article, View.OnClickListener listener,
            TagCloudLinkView$OnTagSelectListener tagSelectListener) {
        super.setUp(context, article, listener, tagSelectListener);
        // isEnd drives both the date formatting and whether the ended image is shown, so it is
        // computed once.
        final boolean isEnd = ArticleAction.isEventPast(article);
        // The event date is in seconds; multiplying by 1000L gives the milliseconds DateTime
        // expects, computed as a long.
        eventDate.setText(ArticleAction.formatEventDate(new DateTime(article.getEventDate()*1000L), "yyyy年M月d日", isEnd, false));
        eventEnd.setVisibility(isEnd?View.VISIBLE:View.GONE);
        btnMoreReadTitle.setText(R.string.event_label_calendar);

        // Order matters: the resource string takes these as its first, second and third arguments
        // (open, start, end).
        final String[] times = {
                article.getOpenTime(), // 開場
                article.getStartTime(), // 開始
                article.getEndTime(), // 終了
        };

        // Stops at the first non-empty value; only if all three are null or empty is the time row
        // hidden.
        boolean hasTime = false;
        for (String val : times) {
            if (!TextUtils.isEmpty(val)) {
                hasTime = true;
                break;
            }
        }

        // Example: open "18:00" with start and end empty gives "18:00", "____", "____", so the
        // format keeps three filled slots.
        if (hasTime) {
            for (int i = 0, len = times.length; i < len; ++i) {
                if (TextUtils.isEmpty(times[i])) {
                    times[i] = "____";
                }
            }
            eventTime.setText(String.format(context.getResources().getString(R.string.event_label_time), times[0], times[1], times[2]));
        } else {
            eventTime.setVisibility(View.GONE);
        }

        final EventPlace place = article.getPlace();
        // A null place, a null place id, or the id "0" all hide the whole venue container.
        if (place != null && place.getPlaceId() != null && !place.getPlaceId().equals("0")) {
            final String placeName = place.getPlaceName();
            final Spannable spannable = Spannable.Factory.getInstance().newSpannable(placeName);
            final UnderlineSpan span = new UnderlineSpan();
            spannable.setSpan(span, 0, placeName.length(), spannable.getSpanFlags(span));
            eventPlace.setText(spannable);
            eventPlace.setOnClickListener(listener);

            final String appUrl = place.getMapAppUrl();
            final String webUrl = place.getMapWebUrl();

            // The map button needs both the app URL and the web URL; if either is empty it is
            // hidden and gets no listener.
            if (TextUtils.isEmpty(appUrl) || TextUtils.isEmpty(webUrl)) {
                eventMapBtn.setVisibility(View.GONE);
            } else {
                eventMapBtn.setOnClickListener(listener);
            }
        } else {
            eventPlaceContainer.setVisibility(View.GONE);
        }

        // Each actor name becomes a search tag whose id is its list index.
        if (article.getActors() != null && article.getActors().size() > 0) {
            for (int i = 0; i < article.getActors().size(); ++i) {
                eventActorTag.addTag(createTagForSearch(i, article.getActors().get(i).getActorName(), null, "event"));
            }
            // layoutTags runs once after all tags are added, then invalidate asks for a redraw
            // with the new layout.
            eventActorTag.layoutTags();
            eventActorTag.invalidate();
            eventActorTag.setOnTagSelectListener(tagSelectListener);
        } else {
            eventActorLabel.setVisibility(View.GONE);
            eventActorTag.setVisibility(View.GONE);
        }

        if (article.getRelationLinks() != null && article.getRelationLinks().size() > 0) {
            for (int i = 0; i < article.getRelationLinks().size(); ++i) {
                eventLinkTag.addTag(createTagForUrl(i, article.getRelationLinks().get(i).getUrl()));
            }

            eventLinkTag.layoutTags();
            eventLinkTag.invalidate();
            eventLinkTag.setOnTagSelectListener(tagSelectListener);
        } else {
            eventLinkLabel.setVisibility(View.GONE);
            eventLinkTag.setVisibility(View.GONE);
        }
        eventJoinBtn.setOnClickListener(listener);

        // String concatenation turns the numeric count into display text.
        eventJoinCount.setText(""+article.getNoteCount());
        setStringWithUrlLink(context, description, article.getDescription());
        btnSiteCancel.setVisibility(View.GONE);
    }
}

/*
 * Fills one article row of a list from an Article and wires its buttons to ArticleAction. The
 * constructor binds the row's views once, and getView then binds one item: it sets the row click
 * and the image and title, runs the setUp steps in turn for the ribbon, source and keyword text,
 * tweet count, tune, read-later, ranking badge and subtype, and finally colours the title of
 * default-size rows by read state. A holder can be bound to different articles over time, so most
 * steps rewrite or clear what the previous article left, and the tweet-count callback checks it
 * still belongs to the bound article. What appears depends on the adapter class (home list or
 * ranking), the article's type and its size.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.action.Listener.GetTweetCountResponse;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.db.dao.TweetArticleDao;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.KeyWord;
import com.obtarel.moonshot.ui.adapter.AbstractListItemBasicAdapter;
import com.obtarel.moonshot.ui.adapter.HomeListAdapter;
import com.obtarel.moonshot.ui.adapter.RankingAdapter;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.obtarel.moonshot.ui.util.TimeUtil;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.hackadoll.R;

import java.util.Date;

import org.joda.time.DateTime;

public class ArticleNormalCommonHolder {

    /**
     * These fields are package-private so the generated injector in the same package can assign
     * them; each one stays null when the row layout lacks its id.
     */
    View articleLayout;
    AnimatedNetworkImageView articleImage;
    TextView articleText;
    TextView articleReference;
    ImageView articleTypeImage;
    TextView articleTopKeyword;
    View articleTwitterBtn;
    ImageView articleTwitterIcon;
    TextView articleTwitterCount;
    View articleTuneBtn;
    ImageView articleTuneBtnIcon;
    View articleReadItLaterBtn;
    ImageView articleReadItLaterBtnIcon;
    View articleRanking;
    ImageView articleRankingIcon;
    TextView articleRankingLabel;
    View adjustRanking;
    AnimatedNetworkImageView articleRibbonImage;
    ImageView subType;
    /**
     * Holds the article most recently bound by setUpTwitter; the asynchronous tweet-count callback
     * compares its own article to this one by identity.
     */
    private Article boundTwitterArticle;

    public ArticleNormalCommonHolder(View view) {
        ButterKnife.inject(this, view);
    }

    /**
     * Binds article to this row. The row view and position go back to clickListener with the
     * article. dismissListener goes to the tune dialog, and kpiPageId, readItLaterListener and
     * position go to the read-later toggle. Each click listener captures the article of this call,
     * so a later bind replaces it.
     */
    public void getView(
            final BaseAdapter adapter,
            final Context context,
            final View view,
            final Article article,
            final int position,
            final AbstractListItemBasicAdapter.OnItemClickListener clickListener,
            final DialogInterface.OnDismissListener dismissListener,
            final String kpiPageId,
            final AbstractListItemBasicAdapter.OnReadItLaterListener readItLaterListener) {

        if (articleLayout != null && clickListener != null) {
            articleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(view, article, position);
                }
            });
        }

        if (articleImage != null) {
            ArticleAction.loadArticleImage(articleImage, article, true);
        }
        if (articleText != null) {
            articleText.setText(article.getTitle());
        }

        // Each step touches its own views, except that articleTopKeyword and articleReference are
        // written only inside setUpReferenceKeyword, for both the home-list and other-adapter
        // cases.
        setUpRibbonImage(article);
        setUpReferenceKeyword(article, adapter);
        setUpTwitter(article, context, adapter);
        setUpTune(article, context, dismissListener);
        setUpReadItLater(article, context, kpiPageId, adapter, readItLaterListener, position);
        setUpRanking(adapter, position, article);
        setUpSubType(article, context, adapter);

        // EndCard, Banner and Bottom items count as banners and keep their title colour; every
        // other type falls through the empty default.
        boolean isBanner = false;
        switch (article.getTypeEnum()) {
            case EndCard:
            case Banner:
            case Bottom:
                isBanner = true;
                break;
            default:
        }

        // Only default-size, non-banner rows get a read-state colour: gray when the cache marks
        // the article read for its id and type, black otherwise, so a reused row is recoloured
        // either way.
        if (article.getArticleSizeEnum() == Article.ArticleSize.Default && !isBanner) {
            boolean isRead = ArticleStateCache.isArticleRead(article.getArticleId(), article.getType());
            if (articleText != null) {
                articleText.setTextColor(
                        MyApp.getInstance().getResources().getColor(isRead ? R.color.color_ms_txt_sub_gray : R.color.color_ms_txt_black)
                );
            }
        }
    }

    /**
     * Loads the ribbon through the shared image loader only when its URL is non-empty; otherwise
     * it hides the view with GONE, so it takes no space.
     */
    private void setUpRibbonImage(Article article) {
        if (articleRibbonImage != null) {
            if (!TextUtils.isEmpty(article.getRibbonImageUrl())) {
                articleRibbonImage.setImageUrl(
                        article.getRibbonImageUrl(),
                        ImageLoaderHandler.getInstance().getImageLoader()
                );
                articleRibbonImage.setVisibility(View.VISIBLE);
            } else {
                articleRibbonImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the source line, the type icon and the keyword/date line. Inside a HomeListAdapter the
     * type icon is shown and the keyword line holds the first keyword. For any other adapter the
     * icon is hidden and the keyword line holds the elapsed time, while goods rows get a release
     * label in the source line instead.
     */
    private void setUpReferenceKeyword(Article article, BaseAdapter adapter) {
        final Article.Type type = article.getTypeEnum();
        final Article.ArticleSize articleSize = article.getArticleSizeEnum();
        final boolean isNews = type == Article.Type.News;
        final boolean isGame = type == Article.Type.Game;
        final boolean isGoods = type ==Article.Type.Goods;
        // Top and Large sizes select the white icon variants below; all other sizes use the plain
        // ones.
        final boolean isTop = articleSize == Article.ArticleSize.Top;
        final boolean isLarge = articleSize == Article.ArticleSize.Large;

        if (articleReference != null) {
            // Goods rows show the creator and every other type shows the publisher; outside the
            // home list, goods rows have this overwritten further down.
            articleReference.setText(isGoods ? article.getCreator() : article.getPublisher());
        }

        if (articleTypeImage != null) {
            if (adapter instanceof HomeListAdapter) {
                articleTypeImage.setVisibility(View.VISIBLE);
                if (isNews) {
                    if (isTop || isLarge) {
                        articleTypeImage.setImageResource(R.drawable.ic_news_white);
                    } else {
                        articleTypeImage.setImageResource(R.drawable.ic_news);
                    }
                } else if (isGoods) {
                    if (isTop || isLarge) {
                        articleTypeImage.setImageResource(R.drawable.ic_shop_white);
                    } else {
                        articleTypeImage.setImageResource(R.drawable.ic_shop);
                    }
                } else if (isGame) {
                    if (isTop || isLarge) {
                        articleTypeImage.setImageResource(R.drawable.ic_game_white);
                    } else {
                        articleTypeImage.setImageResource(R.drawable.ic_game);
                    }
                }

                // Only the first keyword is shown, trimmed; with no keywords the view is cleared.
                if (article.getKeywords() != null && article.getKeywords().size() > 0) {
                    if (articleTopKeyword != null)
                        articleTopKeyword.setText(article.getKeywords().get(0).getKeyword().trim());
                } else if (articleTopKeyword != null) {
                    articleTopKeyword.setText("");
                }
            } else {
                articleTypeImage.setVisibility(View.GONE);
            }
        }

        // The home-list branch has already filled the keyword line, so this block runs for every
        // other adapter.
        if (!(adapter instanceof HomeListAdapter)) {
            DateTime now = new DateTime();
            // The published value is treated as seconds: multiplying by the long 1000L gives
            // milliseconds without int overflow, e.g. 1500000000 becomes 1500000000000.
            DateTime publishedTime = new DateTime(new Date(article.getPublishedAt() * 1000L));
            if (isGoods) {
                // Game rows share this layout, so a recycled keyword view would keep their date.
                if (articleTopKeyword != null) {
                    articleTopKeyword.setText("");
                }
                if (articleReference != null) {
                    // A goods item whose publish time has passed gets the fixed on-sale label. A
                    // future one shows its date in the pattern below, where M and d are unpadded,
                    // so single-digit months and days print one digit.
                    if (now.isAfter(publishedTime)) {
                        articleReference.setText("発売中");
                    } else {
                        articleReference.setText(publishedTime.toString("発売日\u3000yyyy年M月d日"));
                    }
                }
            } else {
                // Non-goods rows outside the home list show the time elapsed since publication,
                // formatted by TimeUtil.
                if (articleTopKeyword != null)
                    articleTopKeyword.setText(TimeUtil.formatElapsedText(publishedTime.toDate()));
            }
        }
    }

    /**
     * Clears the shown count and requests the tweet count asynchronously, picks the twitter icon
     * from locally stored tweet state, and makes the button share the article.
     */
    private void setUpTwitter(final Article article, final Context context, final BaseAdapter adapter) {
        final boolean isNonDefaultSize = article.getArticleSizeEnum() != Article.ArticleSize.Default;
        // The count arrives through a callback; a recycled row ignores counts for an article it
        // no longer shows.
        boundTwitterArticle = article;
        // Cleared before the request, so the previous article's count is not shown while the new
        // one is pending.
        if (articleTwitterCount != null) {
            articleTwitterCount.setText("");
        }
        ArticleAction.requestTweetCount(article.getUrl(), article.getMsUrl(), new GetTweetCountResponse() {
            @Override
            public void onCompletionListener(int count) {
                if (articleTwitterCount != null && boundTwitterArticle == article) {
                    // Counts below 10 are left blank: 9 shows nothing and 10 shows "10".
                    articleTwitterCount.setText(count >= 10 ? String.valueOf(count) : "");
                }
            }
        }, context);

        if (articleTwitterIcon != null) {
            // Uses the active icon when TweetArticleDao records a tweet for this id and type;
            // otherwise non-default sizes get the white variant and default rows the plain one.
            articleTwitterIcon.setImageResource(
                    TweetArticleDao.getInstance().hasTweet(article.getArticleId(), article.getType()) ?
                            R.drawable.ic_twitter_list_active : (
                            isNonDefaultSize ? R.drawable.ic_twitter_list_white :R.drawable.ic_twitter_list
                    )
            );
        }

        if (articleTwitterBtn != null) {
            articleTwitterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleAction.shareArticle(article, context, adapter);
                }
            });
        }
    }

    /**
     * The icon follows the cached tune count for the article's id and type: 0 gives the inactive
     * icon (white for non-default sizes), 1 the positive and 2 the negative one, and any other
     * value leaves the icon as it was.
     */
    private void setUpTune(final Article article, final Context context, final DialogInterface.OnDismissListener dismissListener) {
        if (articleTuneBtnIcon != null) {
            final boolean isNonDefaultSize = article.getArticleSizeEnum() != Article.ArticleSize.Default;
            switch (ArticleStateCache.getTuneCount(article.getArticleId(), article.getType())) {
                case 0:
                    articleTuneBtnIcon.setImageResource(
                            isNonDefaultSize ? R.drawable.ic_hackadoll_list_inactive_white : R.drawable.ic_hackadoll_list_inactive);
                    break;
                case 1:
                    articleTuneBtnIcon.setImageResource(R.drawable.ic_hackadoll_list_positive);
                    break;
                case 2:
                    articleTuneBtnIcon.setImageResource(R.drawable.ic_hackadoll_list_negative);
                    break;
            }
        }

        if (articleTuneBtn != null) {
            articleTuneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleAction.showSelectTuneDialog(article, context, dismissListener);
                }
            });
        }
    }

    /**
     * Shows the read-later state and makes the button toggle it through ArticleAction, passing
     * along the page id, adapter, listener and position it received.
     */
    private void setUpReadItLater(
            final Article article,
            final Context context,
            final String kpiPageId,
            final BaseAdapter adapter,
            final AbstractListItemBasicAdapter.OnReadItLaterListener readItLaterListener,
            final int position) {

        final boolean isNonDefaultSize = article.getArticleSizeEnum() != Article.ArticleSize.Default;
        if (articleReadItLaterBtnIcon != null) {
            // The read-later cache is keyed by article id alone, while the read and tune lookups
            // also take the type.
            if (ArticleStateCache.isReadLater(article.getArticleId())) {
                articleReadItLaterBtnIcon.setImageResource(R.drawable.ic_read_it_later_active);
            } else {
                articleReadItLaterBtnIcon.setImageResource(
                        isNonDefaultSize ? R.drawable.ic_read_it_later_white : R.drawable.ic_read_it_later);
            }
        }

        if (articleReadItLaterBtn != null) {
            articleReadItLaterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleAction.toggleReadItLater(article, context, kpiPageId, adapter, readItLaterListener, position);
                }
            });
        }
    }

    /**
     * Only a RankingAdapter gets a rank badge, and the label shows position unchanged, e.g.
     * position 3 shows "3". Top rows set only the label. Other rows also show adjustRanking and
     * pick ic_rank2 for position 2, ic_rank3 for 3 and ic_rank for any other, e.g. 1 or 4.
     */
    private void setUpRanking(BaseAdapter adapter, int position, Article article) {
        if (adapter instanceof RankingAdapter) {
            if (article.getArticleSizeEnum() == Article.ArticleSize.Top) {
                if (articleRanking != null) articleRanking.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the int into text; TextView.setText with a bare int
                // would treat it as a string resource id.
                if (articleRankingLabel != null) articleRankingLabel.setText("" + position);
            } else {
                if (articleRanking != null) articleRanking.setVisibility(View.VISIBLE);
                if (adjustRanking != null) adjustRanking.setVisibility(View.VISIBLE);

                final int resId;
                switch (position) {
                    case 2:
                        resId = R.drawable.ic_rank2;
                        break;
                    case 3:
                        resId = R.drawable.ic_rank3;
                        break;
                    default:
                        resId = R.drawable.ic_rank;
                        break;
                }
                if (articleRankingIcon != null) articleRankingIcon.setImageResource(resId);
                if (articleRankingLabel != null) articleRankingLabel.setText("" + position);
            }
        }
    }

    /**
     * Hidden for the News subtype and shown for all others. Comic and Video pick the text variants
     * for non-default sizes and the plain icons for default rows.
     */
    private void setUpSubType(Article article, Context context, BaseAdapter adapter) {
        if (subType != null) {
            subType.setVisibility(
                    article.getSubTypeEnum() == Article.SubType.News ? View.GONE : View.VISIBLE
            );
            // Only Comic and Video set a drawable; any other subtype clears the image.
            int resId = 0;
            final boolean isNonDefaultSize = article.getArticleSizeEnum() != Article.ArticleSize.Default;
            switch (article.getSubTypeEnum()) {
                case Comic:
                    resId = isNonDefaultSize ? R.drawable.ic_subtype_comic_text : R.drawable.ic_subtype_comic;
                    break;
                case Video:
                    resId = isNonDefaultSize ? R.drawable.ic_subtype_video_text:R.drawable.ic_subtype_video;
                    break;
            }
            subType.setImageResource(resId);

            // Only top rows of a ranking list move the icon. The left and top margins of 11 and
            // 113 dp are scaled by display density and truncated, e.g. density 1.5 gives 16 and
            // 169 px. The right and bottom margins are kept.
            if (adapter instanceof RankingAdapter && article.getArticleSizeEnum() == Article.ArticleSize.Top) {
                final ViewGroup.LayoutParams params = subType.getLayoutParams();
                // Margins change only when the parent supplies RelativeLayout params; any other
                // params are left untouched.
                if (params instanceof RelativeLayout.LayoutParams) {
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                    float dpi = context.getResources().getDisplayMetrics().density;
                    layoutParams.setMargins(
                            (int) (11 * dpi), (int) (113 * dpi), layoutParams.rightMargin, layoutParams.bottomMargin
                    );
                }
            }
        }
    }
}

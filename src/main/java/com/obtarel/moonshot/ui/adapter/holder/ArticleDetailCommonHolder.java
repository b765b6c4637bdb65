/*
 * Holds the views of an article detail screen and fills them from an Article model. The
 * constructor binds the fields through ButterKnife. setUp then copies title, publisher and
 * description into the text views, starts an image load and an asynchronous tweet-count request,
 * and builds tag chips from the article's keywords. It also sets the tune, read-later, site-cancel
 * and tweet pop-up state from ArticleStateCache, PreferenceConfig and ShareAction. One
 * View.OnClickListener is attached to every tappable view, so the caller tells clicks apart by the
 * view. Optional fields are null-checked, so one holder serves layouts that lack some views, and
 * static factories pack search or URL data into a string map on each Tag.
 */
package com.obtarel.moonshot.ui.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView$OnTagSelectListener;
import com.obtarel.moonshot.action.Listener.GetTweetCountResponse;
import com.obtarel.moonshot.action.ShareAction;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.KeyWord;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.cache.ArticleStateCache;
import com.obtarel.moonshot.ui.fragment.ArticleDetailFragment;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.obtarel.moonshot.ui.widget.ArticleDetailScrollView;
import com.obtarel.moonshot.ui.widget.ExpandableHeightGridView;
import com.obtarel.moonshot.ui.widget.GeneralWebView;
import com.obtarel.moonshot.ui.widget.RelationalArticlesGridView;
import com.obtarel.moonshot.ui.widget.TagCloudLinkView;
import com.obtarel.moonshot.ui.widget.entity.Tag;
import com.hackadoll.R;

import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleDetailCommonHolder {

    @InjectView(R.id.main_layout)
    public ArticleDetailScrollView mainLayout;

    @InjectView(R.id.header_image)
    public AnimatedNetworkImageView headerImage;

    @InjectView(R.id.article_title)
    public TextView articleTitle;

    @InjectView(R.id.twitter_icon)
    public View twitterIcon;

    @InjectView(R.id.twitter_count)
    public TextView twitterCount;

    @InjectView(R.id.description)
    public TextView description;

    @InjectView(R.id.reference)
    public TextView reference;

    @InjectView(R.id.tag_label)
    public View tagLabel;

    @InjectView(R.id.tag_layout)
    public TagCloudLinkView tagView;

    /**
     * When this container is present, setUpTuneButtons also uses both icons and both labels, plus
     * the read-later container and icon, without checking them. A layout must therefore include
     * all of them together.
     */
    @InjectView(R.id.tune_btn_yes_container)
    public View tuneBtnYesContainer;

    @InjectView(R.id.tune_btn_yes_icon)
    public ImageView tuneBtnYesIcon;

    @InjectView(R.id.tune_btn_yes_label)
    public TextView tuneBtnYesLabel;

    @InjectView(R.id.tune_btn_no_container)
    public View tuneBtnNoContainer;

    @InjectView(R.id.tune_btn_no_icon)
    public ImageView tuneBtnNoIcon;

    @InjectView(R.id.tune_btn_no_label)
    public TextView tuneBtnNoLabel;

    @InjectView(R.id.read_it_later_btn_container)
    public View readItLaterBtnContainer;

    @InjectView(R.id.read_it_later_btn_icon)
    public ImageView readItLaterBtnIcon;

    @InjectView(R.id.btn_tweet)
    public View btnTweet;

    @InjectView(R.id.btn_more_read)
    public View btnMoreRead;

    @InjectView(R.id.btn_more_read_title)
    public TextView btnMoreReadTitle;

    @InjectView(R.id.relational_articles)
    public RelationalArticlesGridView relationalArticles;

    @InjectView(R.id.relational_news_label)
    public View relationalNewsLabel; // 関連ニュースラベル

    @InjectView(R.id.relational_news_grid)
    public ExpandableHeightGridView relationalNewsGrid;

    @InjectView(R.id.relational_goods_label)
    public View relationalGoodsLabel; // 関連グッズラベル

    @InjectView(R.id.relational_goods_grid)
    public ExpandableHeightGridView relationalGoodsGrid; // 関連グッズグリッド

    @InjectView(R.id.relational_event_label)
    public View relationalEventLabel; // 関連イベントラベル

    @InjectView(R.id.relational_event_grid)
    public ExpandableHeightGridView relationalEventGrid; // 関連イベントグリッド

    @InjectView(R.id.btn_report)
    public TextView btnReport; // 通報するボタン

    @InjectView(R.id.btn_site_cancel)
    public TextView btnSiteCancel; // コンテンツキャンセルボタン

    @InjectView(R.id.footer_space)
    public View footerSpace;

    @InjectView(R.id.full_layout)
    public View fullLayout;

    @InjectView(R.id.full_view)
    public GeneralWebView fullView;

    /**
     * When this pop-up is present, setUpTuneButtons is not involved, but setUpTweetPopUp uses
     * btnTweet, tweetPopUpBtnText, tweetPopUpBtn and the three star views unchecked, so they must
     * appear in the same layout.
     */
    @InjectView(R.id.tweet_popup)
    public View tweetPopUp;

    @InjectView(R.id.full_navi_fragment)
    public ViewGroup fullNaviFragment;

    @InjectView(R.id.tweet_popup_tweet_btn)
    public View tweetPopUpBtn;

    @InjectView(R.id.tweet_popup_tweet_btn_text)
    public TextView tweetPopUpBtnText;

    @InjectView(R.id.tweet_popup_tweet_star_btn3)
    public View tweetPopUpBtnStar3;

    @InjectView(R.id.tweet_popup_tweet_star_btn2)
    public View tweetPopUpBtnStar2;

    @InjectView(R.id.tweet_popup_tweet_star_btn1)
    public View tweetPopUpBtnStar1;

    @InjectView(R.id.loading_layout)
    public View loadingLayout;

    @InjectView(R.id.offline_layout)
    public View offLineLayout;

    @InjectView(R.id.not_found_layout)
    public View notFoundLayout;

    @InjectView(R.id.btn_reload)
    public View reloadButton;

    // タグの上限数
    private static final int KEYWORD_MAX_COUNT = 99;

    /**
     * Binds all fields from root through ButterKnife. Optional fields whose ids root lacks stay
     * null, while the four state-screen views must be present.
     */
    public ArticleDetailCommonHolder(View root) {
        ButterKnife.inject(this, root);
    }


    /**
     * Does nothing when article is null, leaving the views as a previous bind left them. Otherwise
     * each helper runs in turn, each guarded by a null check on one of its views, and the same
     * clickListener is attached to every button. The full view and tweet pop-up are hidden last,
     * so each bind starts with them closed.
     */
    public void setUp(
            Context context, Article article, View.OnClickListener clickListener, TagCloudLinkView$OnTagSelectListener tagSelectListener) {
        if (article != null) {
            if (footerSpace != null) {
                // The footer spacer takes up room only while HomeActivity reports its footer as
                // shown.
                footerSpace.setVisibility(HomeActivity.isFooterShown(context) ? View.VISIBLE : View.GONE);
            }

            if (articleTitle != null) {
                articleTitle.setText(article.getTitle());
            }

            if (reference != null) {
                reference.setText(article.getPublisher());
            }

            if (description != null) {
                description.setText(article.getDescription());
            }
            if (btnTweet != null) {
                btnTweet.setOnClickListener(clickListener);
            }

            if (btnMoreRead != null) {
                btnMoreRead.setOnClickListener(clickListener);
            }

            setUpTuneButtons(context, article, clickListener);

            // Returns before the count arrives; the callback updates the count views later.
            setTweetCount(context, article);

            if (headerImage != null) {
                ArticleAction.loadArticleImage(headerImage, article, false);
                headerImage.setOnClickListener(clickListener);
            }

            setUpTagView(article, tagSelectListener);

            if (btnReport != null) {
                btnReport.setOnClickListener(clickListener);
            }

            setUpSiteCancel(context, article, clickListener);

            setUpTweetPopUp(context, clickListener);

            if (reloadButton != null) {
                reloadButton.setOnClickListener(clickListener);
            }

            if (fullLayout != null) {
                fullLayout.setVisibility(View.GONE);
            }

            if (tweetPopUp != null) {
                tweetPopUp.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Resets both tune buttons and the read-later icon to their inactive look first, so a view
     * bound before keeps no stale active state. It then applies the cached state: a tune value of
     * 1 activates yes, 2 activates no, and any other value leaves both inactive. The read-later
     * icon turns active when ArticleStateCache marks the article. article must be non-null, and
     * only the container is null-checked.
     */
    public void setUpTuneButtons(Context context, final Article article, View.OnClickListener clickListener) {
        if (tuneBtnYesContainer != null) {
            tuneBtnYesIcon.setImageResource(R.drawable.ic_btn_hackadoll_yes);
            tuneBtnYesLabel.setTextColor(context.getResources().getColor(R.color.color_ms_main_green));
            tuneBtnNoIcon.setImageResource(R.drawable.ic_btn_hackadoll_no);
            tuneBtnNoLabel.setTextColor(context.getResources().getColor(R.color.color_ms_main_green));
            readItLaterBtnIcon.setImageResource(R.drawable.ic_btn_read_it_later);
            // アクティブ時の背景の判定
            switch (ArticleStateCache.getTuneCount(article.getArticleId(), article.getType())) {
                case 1:
                    tuneBtnYesIcon.setImageResource(R.drawable.ic_btn_hackadoll_yes_active);
                    tuneBtnYesLabel.setTextColor(context.getResources().getColor(R.color.color_mc_tune_yes));
                    break;
                case 2:
                    tuneBtnNoIcon.setImageResource(R.drawable.ic_btn_hackadoll_no_active);
                    tuneBtnNoLabel.setTextColor(context.getResources().getColor(R.color.color_mc_tune_no));
                    break;
            }
            if (ArticleStateCache.isReadLater(article.getArticleId())) {
                readItLaterBtnIcon.setImageResource(R.drawable.ic_btn_read_it_later_active);
            }
            tuneBtnYesContainer.setOnClickListener(clickListener);
            tuneBtnNoContainer.setOnClickListener(clickListener);
            readItLaterBtnContainer.setOnClickListener(clickListener);
        }
    }

    private void setTweetCount(final Context context, Article article) {
        if (twitterCount != null) {
            // The request takes both the article URL and its ms URL. The response arrives through
            // the callback and may come after setUp has returned.
            ArticleAction.requestTweetCount(article.getUrl(), article.getMsUrl(), new GetTweetCountResponse() {
                @Override
                public void onCompletionListener(int count) {
                    // Counts below 10 are hidden: 9 sets "-" and hides the count and the icon,
                    // while 10 shows "10" with the icon. twitterIcon is used unchecked here, so it
                    // must exist whenever twitterCount does.
                    if (count >= 10) {
                        twitterCount.setText(String.valueOf(count));
                        twitterCount.setVisibility(View.VISIBLE);
                        twitterIcon.setVisibility(View.VISIBLE);
                    } else {
                        twitterCount.setText("-");
                        twitterCount.setVisibility(View.GONE);
                        twitterIcon.setVisibility(View.GONE);
                    }
                }
            }, context);
        }
    }

    /**
     * Shows tagLabel only when the article has keywords, then adds one tag per keyword, up to
     * KEYWORD_MAX_COUNT; for example, 120 keywords give tags with ids 0 to 98. layoutTags and
     * invalidate then recompute and redraw the cloud, and the listener receives tag selections.
     * getKeywords must not return null, and tagView must exist whenever tagLabel does.
     */
    private void setUpTagView(Article article, TagCloudLinkView$OnTagSelectListener tagSelectListener) {
        if (tagLabel != null) {
            if (article.getKeywords().size() == 0) {
                tagLabel.setVisibility(View.GONE);
            } else {
                tagLabel.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < KEYWORD_MAX_COUNT && i < article.getKeywords().size(); i++) {
                tagView.addTag(
                        createTagForSearch(
                                i,
                                article.getKeywords().get(i).getKeyword(),
                                article.getKeywords().get(i)));
            }

            tagView.layoutTags();
            tagView.invalidate();
            tagView.setOnTagSelectListener(tagSelectListener);
        }
    }

    /**
     * Builds a search tag whose search type is "news".
     */
    public static Tag createTagForSearch(int id, String text, KeyWord keyWord) {
        return createTagForSearch(id, text, keyWord, "news");
    }

    /**
     * Stores the tag's data as strings keyed by the names of ArticleDetailFragment.TagMapKey
     * constants. TagType holds the Search constant's ordinal in decimal, and Keyword and URL come
     * from keyWord when it is given. With keyWord null and text "abc", Keyword is "abc" and URL is
     * null, which HashMap accepts as a value.
     */
    public static Tag createTagForSearch(int id, String text, KeyWord keyWord, String searchType) {
        Tag tag = new Tag(id, text);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(ArticleDetailFragment.TagMapKey.TagType.name(), "" + ArticleDetailFragment.TagType.Search.ordinal());
        map.put(ArticleDetailFragment.TagMapKey.Keyword.name(), keyWord != null ? keyWord.getKeyword() : text);
        map.put(ArticleDetailFragment.TagMapKey.URL.name(), keyWord != null ? keyWord.getNiconicoUrl() : null);
        map.put(ArticleDetailFragment.TagMapKey.SearchType.name(), searchType);
        tag.setMap(map);

        return tag;
    }

    /**
     * Builds a link tag whose TagType holds the URL constant's ordinal. Its Keyword and URL
     * entries are both text, so the shown label is also the link target.
     */
    public static Tag createTagForUrl(int id, String text) {
        Tag tag = new Tag(id, text);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(ArticleDetailFragment.TagMapKey.TagType.name(), "" + ArticleDetailFragment.TagType.URL.ordinal());
        map.put(ArticleDetailFragment.TagMapKey.Keyword.name(), text);
        map.put(ArticleDetailFragment.TagMapKey.URL.name(), text);
        tag.setMap(map);

        return tag;
    }


    /**
     * Hides textView when text is null or empty. Otherwise it rewrites each http or https URL in
     * text as an HTML anchor and renders the result with Html.fromHtml. It then installs a
     * MutableLinkMovementMethod whose listener opens a tapped link in the general web view
     * activity through PageDispatcher.
     */
    @SuppressLint("NewApi")
    protected void setStringWithUrlLink(final Context context, final TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);

            // Regular Expression
        } else {
            // The "&amp;" sequences are taken as literal characters inside the classes, so they
            // add '&', 'a', 'm', 'p' and ';' to the allowed set. A match must end on a character
            // from the second class, so a trailing '.', '!' or ':' is left out of the link.
            Pattern pattern = Pattern.compile("(http|https)://[-A-Za-z0-9+&amp;@#/%?=~_()|!:,.]*[-A-Za-z0-9+&amp;@#/%=~_()|]");
            Matcher matcher = pattern.matcher(text);

            int lastIndex = 0;
            StringBuilder sb = new StringBuilder();

            while (matcher.find()) {
                for (int i = 0; i < matcher.groupCount(); i++) {
                    sb.append(text.substring(lastIndex, matcher.start(i)));
                    sb.append("<a href=\"");
                    sb.append(matcher.group(i));
                    sb.append("\">");
                    sb.append(matcher.group(i));
                    sb.append("</a>");
                    lastIndex = matcher.end(i);
                }
            }
            // Copies what follows the last match. With no match, lastIndex is 0 and the whole text
            // is kept; in the example above this appends the trailing ".".
            sb.append(text.substring(lastIndex, text.length()));

            String html = sb.toString();
            textView.setText(Html.fromHtml(html));
            ArticleDetailFragment.MutableLinkMovementMethod movementMethod = new ArticleDetailFragment.MutableLinkMovementMethod();
            movementMethod.setOnUrlClickListener(new ArticleDetailFragment.MutableLinkMovementMethod.OnUrlClickListener() {
                @Override
                public void onUrlClick(TextView textView, Uri uri) {
                    // The tapped URI is passed to the launched activity as a string under the
                    // WEB_VIEW_ACTIVITY_URL key name. context is the one given to
                    // setStringWithUrlLink.
                    Bundle bundle = new Bundle();
                    bundle.putString(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name(), uri.toString());
                    PageDispatcher.launchActivity(context, PageDispatcher.ActivityType.ACTIVITY_GENERAL_WEBVIEW, bundle);
                }
            });

            textView.setMovementMethod(movementMethod);
        }
    }

    /**
     * An article whose feed id is in the preference NG-feed set shows the already-cancelled label
     * in gray and gets no listener. Otherwise the shared listener is attached, and a null set is
     * treated like an empty one.
     */
    private void setUpSiteCancel(Context context, Article article, View.OnClickListener clickListener) {
        if (btnSiteCancel != null) {
            Set<String> ngFeeds = PreferenceConfig.getNgFeeds();
            if (ngFeeds != null && ngFeeds.contains(article.getFeedId())) {
                btnSiteCancel.setText(R.string.article_detail_button_site_already_cancel);
                btnSiteCancel.setTextColor(context.getResources().getColor(R.color.color_ms_dull_gray));
            } else {
                btnSiteCancel.setOnClickListener(clickListener);
            }
        }
    }


    /**
     * Attaches the shared listener to the pop-up background and to each of its buttons. btnTweet
     * gets the same listener that setUp already gave it.
     */
    private void setUpTweetPopUp(Context context, View.OnClickListener clickListener) {
        if (tweetPopUp != null) {
            tweetPopUp.setOnClickListener(clickListener);
            btnTweet.setOnClickListener(clickListener);
            // The label text follows ShareAction.isChaoticWordsEnabled() at bind time and is not updated
            // later.
            tweetPopUpBtnText.setText(context.getString(ShareAction.isChaoticWordsEnabled() ? R.string.tweet_chaotic_text : R.string.tweet_free_text));
            tweetPopUpBtn.setOnClickListener(clickListener);
            tweetPopUpBtnStar1.setOnClickListener(clickListener);
            tweetPopUpBtnStar2.setOnClickListener(clickListener);
            tweetPopUpBtnStar3.setOnClickListener(clickListener);
        }
    }


}

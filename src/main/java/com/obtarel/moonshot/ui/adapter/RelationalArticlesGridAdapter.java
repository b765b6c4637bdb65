/*
 * Fills grid cells describing related articles, with the details shown depending on article type.
 * News shows its publisher and a tweet count, goods show creator and price, and events show date
 * and actors. Each cell's holder remembers the article id and type it was last bound to, so a
 * recycled cell for the same article is returned untouched. Tweet counts arrive asynchronously and
 * are applied only if the holder still carries the same binding key. Clicks are forwarded to an
 * optional OnArticleSelectListener.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.action.ArticleAction;
import com.obtarel.moonshot.action.Listener.GetTweetCountResponse;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.Article.Type;
import com.obtarel.moonshot.ui.widget.AnimatedNetworkImageView;
import com.obtarel.moonshot.ui.widget.RelationalArticlesGridView.RelationType;
import com.hackadoll.R;

import java.util.List;

import org.joda.time.DateTime;

/**
 * RelationalArticlesGridAdapterクラス
 *
 */
public class RelationalArticlesGridAdapter extends ArrayAdapter<Article> {
    /** コンテキスト */
    private Context mContext;
    /** 記事リスト */
    private List<Article> mArticles;
    /** レイアウトインフレータ */
    private LayoutInflater mInflater;
    /** 表示タイプ */
    private RelationType mRelationType;
    /** リスナー */
    OnArticleSelectListener mListener;
    /** イメージリソース */
    private static int IMAGE_RESOURCE_DEFAULT = R.drawable.bg_default_image;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     * @param resourceId ResourceId
     * @param objects オブジェクト
     * @param type RelationType
     */
    public RelationalArticlesGridAdapter(Context context, int resourceId,
            List<Article> objects, RelationType type) {
        // mArticles is the same list handed to the base class, so getView and the base class's
        // count read one shared list.
        super(context, resourceId, objects);

        mContext = context;
        mArticles = objects;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRelationType = type;
    }

    /**
     * 各Viewの取得
     *
     * @param position      ポジション
     * @param convertView   ビュー
     * @param parent        親ビュー
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the shared list directly, with no null check on the element.
        final Article article = mArticles.get(position);

        ArticleViewHolder holder;
        // A recycled cell without a holder tag is replaced by a newly inflated one.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(
                    R.layout.layout_grid_item_relational_articles, null);
            holder = new ArticleViewHolder(convertView);
            // Guards the tag and click setup against a null result from inflation.
            if (convertView != null) {
            	convertView.setTag(holder);
            }
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }
        // 同じ値だったらなにもしない
        if (holder.articleId == null || holder.articleType == null
                || !holder.articleId.equals(article.getArticleId())
                || !holder.articleType.equals(article.getType())) {

            // Reached only for a cell not yet bound, or bound to another id or type. The key is
            // recorded first so the tweet count callback below can compare against it.
            holder.articleId = article.getArticleId();
            holder.articleType = article.getType();

            if (convertView != null) {
	            // The listener is looked up at click time, so a listener registered after binding
	            // still receives the captured article.
	            convertView.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View arg0) {
	                    if (mListener != null) {
	                        mListener.onArticleSelect(article);
	                    }
	                }
	            });
            }

            // For a type other than these three, every optional row below is hidden.
            final Type type = article.getTypeEnum();
            final boolean isNews = (type == Type.News);
            final boolean isGoods= (type == Type.Goods);
            final boolean isEvent = (type == Type.Event);

            // タイトルの設定
            holder.title.setText(article.getTitle());
            // Equal min and max lines pin the title to exactly two lines for events and three
            // otherwise, even when the title is short.
            if (isEvent) {
                holder.title.setMaxLines(2);
                holder.title.setMinLines(2);
            } else {
                holder.title.setMaxLines(3);
                holder.title.setMinLines(3);
            }

            // ニュース用の記事に含まれるパースする
            if (isNews) {
                // パブリッシャの設定
                holder.publisher.setText(article.getPublisher());
                holder.publisherLayout.setVisibility(View.VISIBLE);
                // Twitterカウントの取得
                final ImageView twitterIcon = holder.twitterIcon;
                final TextView twitterCount = holder.twitterCount;
                // The holder and its key at bind time are captured so the callback can tell
                // whether the cell has since been rebound.
                final ArticleViewHolder boundHolder = holder;
                final String boundId = holder.articleId;
                final String boundType = holder.articleType;
                // Cleared before the request so a recycled cell does not show the previous
                // article's count while waiting.
                twitterCount.setText(null);
                twitterIcon.setVisibility(View.GONE);
                // The request passes the article's url and ms url, and later calls back with the
                // count.
                ArticleAction.requestTweetCount(article.getUrl(), article.getMsUrl(),
                        new GetTweetCountResponse() {
                    public void onCompletionListener(int count) {
                        // Counts under 10 keep the icon hidden. A count of 12 shows "12" and the
                        // icon.
                        // The count is dropped if the holder has since been bound to another
                        // article.
                        if (count >= 10 && boundHolder.articleId == boundId
                                && boundHolder.articleType == boundType) {
                            twitterCount.setText(String.valueOf(count));
                            twitterIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }, mContext);
            } else {
                // Cells that are not news hide the publisher block.
                holder.publisherLayout.setVisibility(View.GONE);
            }

            // クリエイタ用の記事に含まれるパースする
            if (isGoods) {
                // クリエイタの設定
                holder.creator.setText(article.getCreator());
                holder.creator.setVisibility(View.VISIBLE);
            } else {
                holder.creator.setVisibility(View.GONE);
            }

            // Formats the price with grouping and a minimum width of three, padded with spaces.
            // With comma grouping, 1500 gives ￥1,500, and 5 gives ￥ followed by two spaces and 5.
            if (isGoods) {
                // プライス用の記事に含まれるパースする
                String price = String.format("￥%1$,3d", article.getPrice());
                holder.price.setText(price);
                holder.price.setVisibility(View.VISIBLE);
            } else {
                holder.price.setVisibility(View.GONE);
            }

            if (isEvent) {
                // 日時の設定
                DateTime date = new DateTime(article.getEventDate()*1000L);
                CharSequence dateText = ArticleAction.formatEventDate(date, "yyyy年M月d日",
                        ArticleAction.isEventPast(article),false);
                holder.eventDate.setText(dateText);
                holder.eventDate.setVisibility(View.VISIBLE);
            } else {
                holder.eventDate.setVisibility(View.GONE);
            }

            if (isEvent) {
                // 出演者の設定
                StringBuilder actors = new StringBuilder();
                // Actor names are joined with single spaces, e.g. two actors A and B give A B; a
                // null list leaves the text empty.
                if (article.getActors() != null) {
                    for(int i = 0; i < article.getActors().size(); ++i) {
                        if (i != 0) actors.append(" ");
                        actors.append(article.getActors().get(i).getActorName());
                    }
                }
                holder.actors.setText(actors);
                holder.actors.setVisibility(View.VISIBLE);
            } else {
                holder.actors.setVisibility(View.GONE);
            }

            // タイプ
            if(isNews) {
                holder.typeImage.setImageResource(R.drawable.ic_detail_news);
            } else if (isGoods) {
                holder.typeImage.setImageResource(R.drawable.ic_detail_shop);
            } else if (isEvent) {
                holder.typeImage.setImageResource(R.drawable.ic_detail_event);
            }

            // 縮小画像
            ArticleAction.loadArticleImage(holder.image, article, true);
        }

        return convertView;
    }

    /**
     * リスナーの登録
     *
     * @param listener リスナー
     */
    public void setOnArticleSelectListener(OnArticleSelectListener listener) {
        // Passing null silences selection, since the click handlers check for null.
        mListener = listener;
    }

    /**
     * ArticleViewHolderクラス
     *
     */
    static class ArticleViewHolder {
        TextView title;
        View publisherLayout;
        TextView publisher;
        ImageView twitterIcon;
        TextView twitterCount;
        TextView creator;
        TextView price;
        TextView eventDate;
        TextView actors;
        AnimatedNetworkImageView image;
        ImageView typeImage;

        /**
         * Binding key written by getView and compared there to skip rebinding and to discard stale
         * tweet counts; both are null until the first bind.
         */
        String articleId;
        String articleType;

        /**
         * コンストラクタ
         *
         * @param view　View
         */
        public ArticleViewHolder(View view){
            // ButterKnife.inject finds the matching ViewInjector and fills the view fields from
            // this cell's view.
            ButterKnife.inject(this, view);
        }
    }

    /**
     * OnArticleSelectListenerインタフェース
     */
    public interface OnArticleSelectListener {
        /**
         *  記事選択リスナメソッド
         *
         *  @param article Article
         */
        void onArticleSelect(Article article);
    }
}

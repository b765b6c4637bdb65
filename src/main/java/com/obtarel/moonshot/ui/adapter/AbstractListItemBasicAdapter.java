/*
 * Shows a list of articles, choosing one of several row layouts per item and handing the binding
 * to a holder class tied to that layout. getItemViewType maps each article to a ViewType ordinal:
 * null items first, then article size, then article type, and for some rows the running adapter
 * subclass. getView turns that ordinal back into a ViewType, inflates its layout, builds its
 * holder by reflection and passes the holder the click, dismiss and read-it-later listeners and
 * the page id. add and addAll also fill mList, which getArticleIndex scans to find an article's
 * rank within its run of equal index codes.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.Article.ArticleSize;
import com.obtarel.moonshot.model.Article.Type;
import com.obtarel.moonshot.ui.adapter.holder.ArticleNormalBannerHolder;
import com.obtarel.moonshot.ui.adapter.holder.ArticleNormalCommonHolder;
import com.obtarel.moonshot.ui.adapter.holder.ArticleNormalEndCardHolder;
import com.obtarel.moonshot.ui.adapter.holder.ArticleNormalEventHolder;
import com.obtarel.moonshot.ui.adapter.holder.ArticleNormalGameGoodsHolder;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.Collection;

public class AbstractListItemBasicAdapter extends ArrayAdapter<Article> {
    public interface OnItemClickListener {
        /**
         * listener for article list item.
         * @param view view
         * @param article article
         * @param position view's position
         */
        public void onItemClick(View view, Article article, int position);
    }

    public interface OnReadItLaterListener {
        /**
         * listener for removing an item from read-it-later.
         * @param position view's position
         */
        public void onRemoveReadItLater(int position);
    }

    /**
     * Each constant pairs a row layout with the holder class that binds it. getItemViewType
     * returns the ordinal and getView indexes values() with it. getView casts the new holder to
     * ArticleNormalCommonHolder and looks up a constructor taking one View, so each listed holder
     * class must satisfy both.
     */
    protected enum ViewType {
        Empty(R.layout.layout_list_footer_space, ArticleNormalCommonHolder.class),

        Normal(R.layout.layout_list_item_article_normal_news, ArticleNormalCommonHolder.class),
        GameGoods(R.layout.layout_list_item_article_normal_game_goods, ArticleNormalGameGoodsHolder.class),
        Event(R.layout.layout_list_item_article_normal_event, ArticleNormalEventHolder.class),
        Expand(R.layout.layout_list_item_article_expand, ArticleNormalCommonHolder.class),
        Large(R.layout.layout_list_item_article_large, ArticleNormalCommonHolder.class),
        EndCard(R.layout.layout_list_item_article_endcard, ArticleNormalEndCardHolder.class),
        Banner(R.layout.layout_list_item_article_banner, ArticleNormalBannerHolder.class),
        Bottom(R.layout.layout_list_item_article_bottom, ArticleNormalCommonHolder.class),
        HeaderMargin(R.layout.layout_list_header_margin, ArticleNormalCommonHolder.class),
        HeaderMarginEvent(R.layout.layout_list_header_margin_event, ArticleNormalCommonHolder.class),
        HeaderMarginNoTab(R.layout.layout_list_header_margin_notab, ArticleNormalCommonHolder.class);

        public final int layoutId;
        public final Class<?> classOfHolder;

        private ViewType(int id, Class<?> clazz) {
            layoutId = id;
            classOfHolder = clazz;
        }
    }

    protected Context mContext;
    /**
     * Filled only by add and addAll; getArticleIndex reads this list rather than the adapter's own
     * storage.
     */
    protected java.util.ArrayList<Article> mList;
    protected LayoutInflater mInflater;
    protected OnItemClickListener mListener;
    protected OnReadItLaterListener mReadItLaterListener = null;
    /**
     * By default a dismissed dialog redraws every row; setHackadollDialogDismissListener replaces
     * this, and every holder receives whichever listener is current.
     */
    protected DialogInterface.OnDismissListener mHackadollDialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            notifyDataSetChanged();
        }
    };

    public AbstractListItemBasicAdapter(Context context) {
        // The resource id is 0 because getView inflates its own layouts and never uses
        // ArrayAdapter's default row.
        super(context, 0);
        mContext = context;
        mList = new java.util.ArrayList<Article>();
        mInflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Indexing values() is valid because getItemViewType only returns ordinals of this enum.
        ViewType type = ViewType.values()[getItemViewType(position)];
        Article item = getItem(position);
        View view = null;
        ArticleNormalCommonHolder holder = null;
        // A recycled view without a holder tag cannot be rebound, so a fresh row is inflated
        // instead.
        if ((convertView == null) || (convertView.getTag() == null)) {
            view = mInflater.inflate(type.layoutId, null);
            try{
                // If the constructor lookup or the call throws, the exception is swallowed and
                // holder stays null.
                holder = (ArticleNormalCommonHolder) type.classOfHolder.getConstructor(View.class).newInstance(view);
            }
            catch (Exception ex){}

            if (view != null) {
                view.setTag(holder);
            }
        } else {
            view = convertView;
            holder = (ArticleNormalCommonHolder) view.getTag();
        }

        // set view info
        holder.getView(this, getContext(), view, item, position, mListener, mHackadollDialogDismissListener, getKpiPageId(), mReadItLaterListener);
        return view;
    }

    /**
     * Get kpi page id.
     * @return page id
     */
    protected String getKpiPageId() {
        // Default page id handed to every holder; subclasses can override this to report their own
        // page.
        return "AP0001";
    }

    @Override
    public int getViewTypeCount() {
        // Twelve constants give twelve view types, so ListView keeps a separate pool of recycled
        // views for each layout.
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        Article item = getItem(position);
        int viewType = 0;
        if (item == null) {
            // A null item gets the footer spacer row.
            viewType = ViewType.Empty.ordinal();
        } else {
            // ranking list: the item at position 1 is shown in Top size
            if ((position == 1) && (this instanceof RankingAdapter)) {
                // This writes Top into the article itself, so the change persists. For example, in
                // a RankingAdapter the article at position 1 then takes the Top case below and
                // gets the Expand layout.
                item.setArticleSize(ArticleSize.Top.value);
            }
            // check ArticleSize
            ArticleSize articleSize = item.getArticleSizeEnum();
            // Size wins over type: a Top or Large article gets Expand or Large whatever its type,
            // and only other sizes fall through to the type switch.
            switch (articleSize) {
            case Top:
                viewType = ViewType.Expand.ordinal();
                break;
            case Large:
                viewType = ViewType.Large.ordinal();
                break;
            default:
                // check Type
                Type type = item.getTypeEnum();
                switch (type) {
                case Game:
                case Goods:
                    viewType = ViewType.GameGoods.ordinal();
                    break;
                case Event:
                    viewType = ViewType.Event.ordinal();
                    break;
                case EndCard:
                    viewType = ViewType.EndCard.ordinal();
                    break;
                case Banner:
                    viewType = ViewType.Banner.ordinal();
                    break;
                case Bottom:
                    viewType = ViewType.Bottom.ordinal();
                    break;
                // Header margin rows choose their margin layout by the running adapter subclass:
                // ReadItLaterListAdapter gets the no-tab margin, and the last branch gives the
                // plain margin.
                case HeaderMargin:
                    if (this instanceof SearchResultListAdapter && item.getTypeEnum() == Type.Event) {
                        viewType = ViewType.HeaderMarginEvent.ordinal();
                    } else if (this instanceof ReadItLaterListAdapter) {
                        viewType = ViewType.HeaderMarginNoTab.ordinal();
                    } else {
                        viewType = ViewType.HeaderMargin.ordinal();
                    }
                    break;
                default:
                    // Any type not listed above uses the normal news row.
                    viewType = ViewType.Normal.ordinal();
                    break;
                }
                break;
            }
        }
        return viewType;
    }

    @Override
    public void add(Article item) {
        // super.add stores the item where getItem and getCount read it, and mList gets the same
        // item for getArticleIndex.
        super.add(item);
        mList.add(item);
    }

    @Override
    public void addAll(Collection<? extends Article> collection) {
        // Routing each item through add puts it in both lists.
        for (Article item: collection) {
            add(item);
        }
    }

    /**
     * Builds a new list from getItem over getCount, so it reads the adapter's storage rather than
     * mList, and changes to the returned list do not touch the adapter.
     */
    public ArrayList<Article> getArticles() {
        ArrayList<Article> list = new ArrayList<Article>();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            list.add(getItem(i));
        }
        return list;
    }

    public void setHackadollDialogDismissListener(DialogInterface.OnDismissListener listener) {
        mHackadollDialogDismissListener = listener;
    }

    /**
     * 各記事のリスナを設定する。
     * @param listener 設定するリスナ
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Stores the listener every holder receives for removing an item from read-it-later; it stays
     * null until set.
     */
    public void setOnReloadListener(OnReadItLaterListener listener) {
        this.mReadItLaterListener = listener;
    }

    /**
     * 記事の表示順を返却する。
     * @param article 表示順を求める記事
     * @return リスト中のその記事の表示順
     */
    public int getArticleIndex(Article article) {
        // Returns 0 when the article or its id is null, when no article in mList has that id, and
        // when the match starts a run.
        int result = 0;
        if (mList != null && article != null && article.getArticleId() != null) {
            int rankCount = 0;
            String typeCode = "";
            String typeCodeBase = "";
            // Counts each article's position within a run of consecutive articles sharing the same
            // getIndex() code. With codes A, A, A, B, B, the counts are 0, 1, 2, 0, 1, so the
            // fifth article yields 1. A null code never equals the current code, so such an
            // article always counts 0.
            for (int i = 0; i < mList.size(); i++) {
                Article targetArticle = mList.get(i);
                typeCodeBase = targetArticle.getIndex();
                if (typeCode.equals(typeCodeBase)) {
                    rankCount++;
                } else {
                    // 一致しなくなった場合、タイプコードをセットしカウンターをリセット
                    typeCode = typeCodeBase;
                    if (typeCode == null) {
                        typeCode = "";
                    }
                    rankCount = 0;
                }

                // Matching is by article id and the first match returns, so a later article with
                // the same id is never reached.
                if (article.getArticleId().equals(targetArticle.getArticleId())) {
                    return rankCount;
                }
            }
        }

        return result;
    }
}

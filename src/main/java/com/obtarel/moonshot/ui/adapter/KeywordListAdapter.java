/*
 * Lists keywords in ListView rows, each optionally prefixed by a 1-based rank. Rows are inflated
 * once and then reused through a view holder kept in the row's tag. getAll and getKeyWords both
 * copy the current items into a new list.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtarel.moonshot.model.KeyWord;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.Collection;

/**
 * KeywordListAdapterクラス
 */
public class KeywordListAdapter extends ArrayAdapter<KeyWord> {

    /** レイアウトインフレータ */
    private LayoutInflater mInflater;
    /** 順位表示の表示制御有無、デフォルトはtrue */
    public boolean showRanking = true;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public KeywordListAdapter(Context context) {
        // The resource id 0 is never used to build rows, because getView is overridden and
        // inflates its own layout.
        super(context, 0);
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * addAll メソッド<br>
     * 配列をリストビューに追加する
     *
     * @param newKeywords 追加するキーワード
     */
    public void addAll(Collection<? extends KeyWord> newKeywords) {
        // Adds one item at a time through ArrayAdapter.add, which by default notifies observers
        // after each item.
        for (KeyWord newKeyword : newKeywords) {
            add(newKeyword);
        }
    }

    /**
     * 全キーワードの取得
     *
     * @return キーワードリスト
     */
    public ArrayList<KeyWord> getAll() {
        ArrayList<KeyWord> articleList = new ArrayList<KeyWord>();
        for (int i = 0; i < getCount(); i++) {
            articleList.add(getItem(i));
        }
        return articleList;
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
        KeyWord keyword = getItem(position);
        // A null item yields no row view.
        if (keyword == null) return null;

        KeywordListViewHolder holder;
        // A recycled view without a holder tag is treated like no view, and a fresh row is
        // inflated for it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(
                    R.layout.layout_list_item_search_keyword, null);
            holder = new KeywordListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KeywordListViewHolder) convertView
                    .getTag();
        }

        // Starts empty so that a reused row shows no stale rank when ranking is off; with ranking
        // on, position 0 shows 1 and position 4 shows 5.
        String indexStr = "";
        if (showRanking) {
            indexStr = String.valueOf(position + 1);
        }
        holder.index.setText(indexStr);
        holder.keyword.setText(keyword.getKeyword());

        return convertView;
    }

    /**
     *  データ取得
     *
     */
    public ArrayList<KeyWord> getKeyWords() {
        // Builds the same copy as getAll: a new list holding the items in adapter order, so
        // changing it does not affect the adapter.
        ArrayList<KeyWord> keywordList = new ArrayList<KeyWord>();
        for (int i = 0 ; i < getCount(); i++) {
            keywordList.add(getItem(i));
        }
        return keywordList;
    }

    /**
     * KeywordListViewHolderクラス
     *
     */
    static class KeywordListViewHolder {
        TextView index;
        TextView keyword;

        /**
         * コンストラクタ
         *
         * @param view View
         */
        public KeywordListViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

}

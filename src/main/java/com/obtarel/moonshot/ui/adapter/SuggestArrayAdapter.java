/*
 * Shows a list of suggested words, one per row using layout_search_spinner. Its filter never
 * narrows anything: for any typed text it returns every item in the adapter and then refreshes the
 * list. Views hosting the adapter therefore always show the whole word list as given.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.hackadoll.R;

import java.util.ArrayList;

/**
 * 単語サジェストのアダプター
 */
public class SuggestArrayAdapter extends ArrayAdapter<String> {
    private Context mContext;
    /**
     * Holds the LayoutInflater taken from the context in the constructor.
     */
    private LayoutInflater mAdapter;
    private NoFilter mFilter;

    /**
     * コンストラクタ
     * @param context アクティビティ
     * @param list ワードリスト
     */
    public SuggestArrayAdapter(Context context, ArrayList<String> list){
        // Resource 0 is passed because getView inflates its own layout.
        super(context, 0, list);
        mContext = context;
        mAdapter = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * リスト項目のViewを取得
     * @param position リスト位置
     * @param view 表示するview
     * @param parent 親view
     * @return 既にViewが存在すれば再利用して返す, なければ生成して返す
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated with a null parent, so layout parameters declared on the layout's root
            // element are not applied.
            view = mAdapter.inflate(R.layout.layout_search_spinner, null);
        }
        ((TextView)view.findViewById(R.id.text)).setText(getItem(position));
        return view;
    }

    /**
     * 有効なフィルタを取得
     * @return フィルタ
     */
    @Override
    public Filter getFilter(){
        // Created on first request, then the same instance is returned every time.
        if(mFilter == null){
            mFilter = new NoFilter();
        }

        return mFilter;
    }

    /**
     * 絞り込みを行わないフィルター
     */
    private class NoFilter extends Filter{

        /**
         * フィルター処理
         *
         * @param constraint フィルター
         * @return フィルタ結果
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<String> list = new ArrayList<String>();

            // The constraint is never read; e.g. with three words stored and "ab" typed, all three
            // words are copied and the count is 3.
            for (int i = 0; i < getCount(); i++) {
                list.add(getItem(i));
            }

            results.values = list;
            results.count = list.size();

            return results;
        }

        /**
         * フィルターの適用
         *
         * @param constraint フィルター
         * @param results フィルター結果
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results are not stored back into the adapter; a non-empty result just refreshes
            // the list, and an empty one marks the data invalid.
            if(results.count > 0){
                notifyDataSetChanged();
            }
            else{
                notifyDataSetInvalidated();
            }
        }
    }
}

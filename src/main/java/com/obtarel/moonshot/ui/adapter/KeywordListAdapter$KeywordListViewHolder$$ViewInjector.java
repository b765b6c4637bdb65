/*
 * Binds the index and keyword text views of a keyword row holder from the row's view by resource
 * id, and reset drops both references again.
 */
package com.obtarel.moonshot.ui.adapter;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.hackadoll.R;

/**
 * KeywordListViewHolderのViewInjectorクラス
 *
 */
public class KeywordListAdapter$KeywordListViewHolder$$ViewInjector {

    /**
     * inject メソッド
     *
     * @param finder Finder
     * @param target KeywordListViewHolder
     * @param source Object
     */
    public static void inject(final Finder finder,
            final KeywordListAdapter.KeywordListViewHolder target,
            final Object source) {
        // findRequiredView fails with the given field description if the id is absent from the row
        // layout, so both ids must exist there.
        target.index = (TextView) finder.findRequiredView(source, R.id.index,
                "field 'index'");
        target.keyword = (TextView) finder.findRequiredView(source, R.id.keyword,
                "field 'keyword'");
    }

    /**
     * reset メソッド
     *
     * @param target KeywordListViewHolder
     */
    public static void reset(KeywordListAdapter.KeywordListViewHolder target) {
        target.index = null;
        target.keyword = null;
    }
}

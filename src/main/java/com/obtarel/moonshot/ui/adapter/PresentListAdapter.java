/*
 * Shows presents in rows whose binding and click handling are done by ArticlePresentHolder. The
 * holder receives the row view, the item, its position and the registered click listener. Items
 * added through add or addAll are also appended to a private list.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obtarel.moonshot.model.Present;
import com.obtarel.moonshot.ui.adapter.holder.ArticlePresentHolder;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.Collection;

public class PresentListAdapter extends ArrayAdapter<Present> {
    private OnItemClickListener mListener = null;

    /**
     * Only add appends here; removals or clears made through ArrayAdapter are not mirrored in this
     * list.
     */
    private ArrayList<Present> mList = null;
    private LayoutInflater mInflater = null;

    public PresentListAdapter(Context context) {
        super(context, 0);
        mList = new ArrayList<Present>();
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void add(Present object) {
        // The base class is updated first, so it holds the item and notifies observers before the
        // private list gets it.
        super.add(object);
        mList.add(object);
    }

    @Override
    public void addAll(Collection<? extends Present> collection) {
        // Routes each element through the overridden add so both lists stay in step.
        for (Present article : collection) {
            add(article);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Present present = getItem(position);
        if (present == null) {
            return null;
        }

        ArticlePresentHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(
                    R.layout.layout_list_item_article_normal_present, null);
            holder = new ArticlePresentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ArticlePresentHolder) convertView.getTag();
        }

        // mListener is null until setOnItemClickListener is called, and the holder gets whatever
        // listener is set at bind time.
        holder.getView(convertView, present, position, mListener);
        return convertView;
    }

    /**
     * リスナーの登録
     *
     * @param listener リスナー
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Present present, int position);
    }

    /**
     * OnReloadListenerインタフェース
     */
    public interface OnReloadListener {
        /** リロードタップ時のリスナー */
        void onReload(int position);
    }

}

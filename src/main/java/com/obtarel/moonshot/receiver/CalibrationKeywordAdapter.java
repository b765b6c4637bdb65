/*
 * Shows TasteVector keywords as tappable rows and lets the user toggle each one's checked flag.
 * getView reuses row views through a KeywordViewHolder stored as the view tag, records the row
 * position in it, and paints checked rows with a filled background, visible check mark and black
 * text, unchecked ones with a border, hidden mark and gray text. A tap flips the item's flag,
 * repaints the row the same way and passes every item, checked or not, to the optional listener.
 * getCheckedItems and getAllItems build new lists from the adapter's current contents.
 */
package com.obtarel.moonshot.receiver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.model.TasteVector;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.List;

public class CalibrationKeywordAdapter extends ArrayAdapter<TasteVector> {

    /**
     * The inflater and image loader are fetched once here and kept for every row; the same layout
     * id given to the superclass is the one getView inflates.
     */
    public CalibrationKeywordAdapter(Context context, List<TasteVector> items) {
        super(context, R.layout.layout_calibration_keyword_item, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoaderHandler.getInstance().getImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final KeywordViewHolder holder;

        TasteVector item = getItem(position);
        if (item == null) {
            return null;
        }

        // A recycled view without a holder tag is treated like no view at all, so a new row is
        // inflated and tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.layout_calibration_keyword_item, null);
            holder = new KeywordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KeywordViewHolder) convertView.getTag();
        }

        // The listener reads the position from the holder at tap time rather than capturing it
        // here, because a recycled row is rebound to other positions; it relies on the tapped
        // layout's parent being the view that carries the holder tag.
        holder.keywordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KeywordViewHolder holder = (KeywordViewHolder)((View)v.getParent()).getTag();
                TasteVector item = getItem(holder.position);
                item.setChecked(!item.isChecked());

                holder.keywordCheck.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);

                if(item.isChecked()) {
                    holder.keywordLayout.setBackgroundColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_bg_calibration_keywords));
                    holder.keywordCheck.setVisibility(View.VISIBLE);
                    holder.keywordName.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_txt_black));
                }
                else {
                    holder.keywordLayout.setBackgroundResource(R.drawable.border_calibration_item);
                    holder.keywordCheck.setVisibility(View.GONE);
                    holder.keywordName.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_txt_sub_gray));
                }

                if(checkedKeywordListener != null) {
                    checkedKeywordListener.onKeywordsChecked(getAllItems());
                }
            }
        });

        // Set on every bind so that a tap on a reused row acts on the item the row now shows.
        holder.position = position;

        // Checked state is repainted on each bind because a reused view still shows the look of
        // its previous item.
        if(item.isChecked()) {
            holder.keywordLayout.setBackgroundColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_bg_calibration_keywords));
            holder.keywordCheck.setVisibility(View.VISIBLE);
            holder.keywordName.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_txt_black));
        }
        else {
            holder.keywordLayout.setBackgroundResource(R.drawable.border_calibration_item);
            holder.keywordCheck.setVisibility(View.GONE);
            holder.keywordName.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_txt_sub_gray));
        }

        holder.keywordName.setText(item.getKeyword());

        return convertView;
    }

    /**
     * Scans the adapter in index order, so the result keeps that order and is empty when nothing
     * is checked.
     */
    public ArrayList<TasteVector> getCheckedItems() {
        ArrayList<TasteVector> result = new ArrayList<>();
        for (int i = 0;i < getCount(); i++) {
            TasteVector temp = getItem(i);
            if (temp.isChecked()) {
                result.add(temp);
            }
        }

        return result;
    }

    public ArrayList<TasteVector> getAllItems() {
        ArrayList<TasteVector> result = new ArrayList<>();
        for (int i = 0;i < getCount(); i++) {
            result.add(getItem(i));
        }

        return result;
    }
    public void setCheckedKeywordListener(OnCheckedKeywordListener listener) {
        checkedKeywordListener = listener;
    }

    /**
     * リストのViewHolderクラス。
     */
    static class KeywordViewHolder {

        RelativeLayout keywordLayout;
        TextView keywordName;
        ImageView keywordCheck;

        int position;

        public KeywordViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    public interface OnCheckedKeywordListener {
        void onKeywordsChecked(ArrayList<TasteVector> allItems);
    }

    OnCheckedKeywordListener checkedKeywordListener;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
}

/*
 * Shows calibration categories as rows that the user taps to check or uncheck. getView reuses or
 * creates a holder, stores the row's position in it, paints the checked or unchecked look from the
 * Category's flag, and starts loading the image. A tap flips the flag on the Category found
 * through the holder's position, repaints the row, and passes the full list to the listener when
 * one is set. getCheckedCount and getCategories read those same flags back.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.model.Category;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.List;

public class CalibrationCategoryAdapter extends ArrayAdapter<Category> {
    private static final int ITEM_RESOUCE_ID = R.layout.layout_calibration_category_item;
    private static int IMAGE_RESOURCE_DEFAULT = R.drawable.bg_default_image;
    private static int IMAGE_RESOURCE_ERROR = ShuffleResource.getRandomResId();
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    CalibrationCategoryAdapter$OnCheckedCategoryListener mOnCheckedCategoryListener;

    public CalibrationCategoryAdapter(Context context, List<Category> categories) {
        super(context, ITEM_RESOUCE_ID, categories);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageLoader = ImageLoaderHandler.getInstance().getImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Category item = getItem(position);
        // A null item produces a null view for that position.
        if (item == null) return null;

        CalibrationCategoryAdapter$CategoryViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.layout_calibration_category_item, null);
            holder = new CalibrationCategoryAdapter$CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CalibrationCategoryAdapter$CategoryViewHolder) convertView.getTag();
        }

        // Each bind attaches a new listener in place of the one from the row's earlier use. The
        // handler reads position from the holder when the click happens, not from the position of
        // this call.
        holder.category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder comes from the tag of the clicked view's parent, so the tagged row
                // view must be the direct parent of the category view.
                CalibrationCategoryAdapter$CategoryViewHolder holder = (CalibrationCategoryAdapter$CategoryViewHolder) ((View) view.getParent()).getTag();
                Category clickedItem = getItem(holder.position);
                clickedItem.setChecked(!clickedItem.isChecked());
                holder.categoryCheck.setVisibility(clickedItem.isChecked() ? View.VISIBLE : View.GONE);
                if (clickedItem.isChecked()) {
                    holder.category.setBackgroundColor(Color.parseColor("#" + item.getBaseColor()));
                } else {
                    holder.category.setBackgroundResource(R.drawable.border_calibration_item);
                }

                if (mOnCheckedCategoryListener != null) {
                    mOnCheckedCategoryListener.onCheckedCategory(getCategories());
                }
            }
        });
        // Storing position on every bind keeps a recycled holder from sending clicks to the item
        // it showed before.
        holder.position = position;
        // Both branches set the background and the check mark so that a recycled row drops the
        // look of its previous item.
        if (item.isChecked()) {
            // getBaseColor must return hex digits without the leading '#', for example "FF8800"
            // becomes "#FF8800". parseColor throws on any text it cannot read.
            holder.category.setBackgroundColor(Color.parseColor("#" + item.getBaseColor()));
            holder.categoryCheck.setVisibility(View.VISIBLE);
        } else {
            holder.category.setBackgroundResource(R.drawable.border_calibration_item);
            holder.categoryCheck.setVisibility(View.GONE);
        }

        holder.categoryName.setText(item.getCategoryName());
        holder.categoryImage.setDefaultImageResId(IMAGE_RESOURCE_DEFAULT);
        holder.categoryImage.setErrorImageResId(R.drawable.hack_load);
        holder.categoryImage.setImageUrl(item.getImageUrl(), mImageLoader);
        holder.categoryDescription.setText(item.getDescription());

        return convertView;
    }

    /**
     * Counts the items whose checked flag is set, and returns 0 for an empty adapter.
     */
    public int getCheckedCount() {
        int checkedCount = 0;
        for(int i=0; i< getCount(); i++) {
            Category item = getItem(i);
            if(item.isChecked()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    /**
     * Copies the items into a new list in adapter order. The Category objects are shared, so their
     * checked flags stay live.
     */
    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<Category>();
        for(int i=0; i < getCount(); i++) {
            categories.add(getItem(i));
        }
        return categories;
    }

    public void setOnCheckedCategoryListener(CalibrationCategoryAdapter$OnCheckedCategoryListener listener) {
        this.mOnCheckedCategoryListener = listener;
    }
}

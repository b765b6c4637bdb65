/*
 * Shows calibration sub-categories as rows that the user taps to check or uncheck. getView reuses
 * or creates a holder, stores the row's position in it, and paints the row from the SubCategory's
 * checked flag. A checked row gets the base-color background, the check mark and black text; an
 * unchecked row gets the border background and gray text. A tap flips the flag on the item found
 * through the holder's position, repaints the row, and reports the full list to the listener when
 * one is set. Three methods read the flags back: a count, the checked items only, and every item.
 */
package com.obtarel.moonshot.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.model.SubCategory;
import com.obtarel.moonshot.ui.util.ShuffleResource;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.List;

public class CalibrationSubCategoryAdapter extends ArrayAdapter<SubCategory> {
    private static final int ITEM_RESOUCE_ID = R.layout.layout_calibration_sub_category_item;
    private static int IMAGE_RESOURCE_DEFAULT = R.drawable.bg_default_image;
    private static int IMAGE_RESOURCE_ERROR = ShuffleResource.getRandomResId();
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    CalibrationSubCategoryAdapter$OnCheckedSubCategoryListener mOnCheckedSubCategoryListener;

    public CalibrationSubCategoryAdapter(Context context, List<SubCategory> subCategories) {
        super(context, ITEM_RESOUCE_ID, subCategories);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageLoader = ImageLoaderHandler.getInstance().getImageLoader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SubCategory item = getItem(position);
        // A null item produces a null view for that position.
        if (item == null) return null;

        CalibrationSubCategoryAdapter$SubCategoryViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.layout_calibration_sub_category_item, null);
            holder = new CalibrationSubCategoryAdapter$SubCategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CalibrationSubCategoryAdapter$SubCategoryViewHolder) convertView.getTag();
        }

        // Each bind replaces the row's click listener. The handler locates its holder through the
        // tag of the clicked view's parent, so the tagged row view must be that direct parent.
        holder.subCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalibrationSubCategoryAdapter$SubCategoryViewHolder holder = (CalibrationSubCategoryAdapter$SubCategoryViewHolder) ((View) view.getParent()).getTag();
                SubCategory clickedItem = getItem(holder.position);
                clickedItem.setChecked(!clickedItem.isChecked());
                holder.subCategoryCheck.setVisibility(clickedItem.isChecked() ? View.VISIBLE : View.GONE);
                // The checked look sets background, check mark and text color together, matching
                // what getView paints for a checked item, so a later rebind does not change how
                // the row looks.
                if (clickedItem.isChecked()) {
                    holder.subCategory.setBackgroundColor(Color.parseColor("#" + item.getBaseColor()));
                    holder.subCategoryCheck.setVisibility(View.VISIBLE);
                    holder.subCategoryName.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_txt_black));
                } else {
                    holder.subCategory.setBackgroundResource(R.drawable.border_calibration_item);
                    holder.subCategoryCheck.setVisibility(View.GONE);
                    holder.subCategoryName.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_txt_sub_gray));
                }

                if (mOnCheckedSubCategoryListener != null) {
                    mOnCheckedSubCategoryListener.onCheckedSubCategory(getSubCategories());
                }
            }
        });
        // Storing position on every bind keeps a recycled holder from sending taps to its earlier
        // item.
        holder.position = position;
        // Every field the click handler changes is set here in both branches, so a recycled row
        // shows only its current item's state. getBaseColor must return hex digits without '#', or
        // parseColor throws.
        if (item.isChecked()) {
            holder.subCategory.setBackgroundColor(Color.parseColor("#" + item.getBaseColor()));
            holder.subCategoryCheck.setVisibility(View.VISIBLE);
            holder.subCategoryName.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_txt_black));
        } else {
            holder.subCategory.setBackgroundResource(R.drawable.border_calibration_item);
            holder.subCategoryCheck.setVisibility(View.GONE);
            holder.subCategoryName.setTextColor(MyApp.getInstance().getResources().getColor(R.color.color_ms_txt_sub_gray));
        }

        holder.subCategoryName.setText(item.getSubCategoryName());
        holder.categoryImage.setDefaultImageResId(IMAGE_RESOURCE_DEFAULT);
        holder.categoryImage.setErrorImageResId(R.drawable.hack_load);
        holder.categoryImage.setImageUrl(item.getImageUrl(), mImageLoader);

        return convertView;
    }

    /**
     * Counts the items whose checked flag is set, and returns 0 for an empty adapter.
     */
    public int getCheckedCount() {
        int checkedCount = 0;
        for(int i=0; i< getCount(); i++) {
            SubCategory item = getItem(i);
            if(item.isChecked()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    /**
     * Keeps only the checked items, in adapter order. For example, if items 0 and 2 of three are
     * checked, the list holds those two.
     */
    public ArrayList<SubCategory> getCheckedSubCategories() {
        ArrayList<SubCategory> checkedCategories = new ArrayList<SubCategory>();
        for(int i=0; i< getCount(); i++) {
            SubCategory item = getItem(i);
            if(item.isChecked()) {
                checkedCategories.add(item);
            }
        }
        return checkedCategories;
    }

    /**
     * Copies all items into a new list in adapter order. The SubCategory objects are shared with
     * the adapter.
     */
    public ArrayList<SubCategory> getSubCategories() {
        ArrayList<SubCategory> subCategories = new ArrayList<SubCategory>();
        for(int i=0; i < getCount(); i++) {
            subCategories.add(getItem(i));
        }
        return subCategories;
    }

    /**
     * Stores the callback that each tap reports to, and passing null stops the reports. Only one
     * listener is kept, so a later call replaces the earlier one.
     */
    public void setOnCheckedCategoryListener(CalibrationSubCategoryAdapter$OnCheckedSubCategoryListener listener) {
        this.mOnCheckedSubCategoryListener = listener;
    }
}

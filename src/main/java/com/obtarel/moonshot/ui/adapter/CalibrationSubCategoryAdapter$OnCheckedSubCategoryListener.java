/*
 * Receives every sub-category, checked or not, after each tap that toggles one.
 */
package com.obtarel.moonshot.ui.adapter;

import com.obtarel.moonshot.model.SubCategory;

import java.util.ArrayList;

public interface CalibrationSubCategoryAdapter$OnCheckedSubCategoryListener {
    public void onCheckedSubCategory(ArrayList<SubCategory> subCategory);
}

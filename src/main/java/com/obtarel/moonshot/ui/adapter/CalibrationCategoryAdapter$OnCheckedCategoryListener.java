/*
 * Receives every category, checked or not, after each tap that toggles one.
 */
package com.obtarel.moonshot.ui.adapter;

import com.obtarel.moonshot.model.Category;

import java.util.ArrayList;

public interface CalibrationCategoryAdapter$OnCheckedCategoryListener {
    public void onCheckedCategory(ArrayList<Category> category);
}

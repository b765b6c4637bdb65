/*
 * Wraps a response's "categories" array for Gson; getCategories returns the parsed list itself, or
 * null if the field was absent.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Categories of the calibration screen.
 */
public class GetCalibrationCategoriesResponse implements Serializable {

    @SerializedName("categories")
    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}

/*
 * Holds the list of badge categories that Gson fills from the badgeCategories key of a JSON
 * object.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BadgeCategoriesResponse {

    @SerializedName("badgeCategories")
    private ArrayList<BadgeCategory> badgeCategories;

    public BadgeCategoriesResponse() {
    }

    public ArrayList<BadgeCategory> getBadgeCategories() {
        // Returns the list as Gson set it, or null when the JSON had no badgeCategories key.
        return badgeCategories;
    }

    public void setBadgeCategories(ArrayList<BadgeCategory> badgeCategories) {
        this.badgeCategories = badgeCategories;
    }
}

/*
 * Gson fills the list from "keywords", and the getter returns that same list, or null when the
 * field was absent.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Watch-list keywords of the user.
 */
public class FavoriteKeywords implements Serializable {

    @SerializedName("keywords")
    private ArrayList<String> keywords;

    public ArrayList<String> getKeywords() {
        return keywords;
    }
}

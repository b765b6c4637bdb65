/*
 * Carries a response's publishIndex string and its bonuses list, both filled by Gson from the keys
 * of the same names, with only plain accessors.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SendReadArticlesResponse {

    @SerializedName("publishIndex")
    private String publishIndex;

    @SerializedName("bonuses")
    private ArrayList<Bonuse> bonuses;

    public String getPublishIndex() {
        return publishIndex;
    }

    public void setPublishIndex(String publishIndex) {
        this.publishIndex = publishIndex;
    }

    public ArrayList<Bonuse> getBonuses() {
        return bonuses;
    }

    public void setBonuses(ArrayList<Bonuse> bonuses) {
        this.bonuses = bonuses;
    }
}

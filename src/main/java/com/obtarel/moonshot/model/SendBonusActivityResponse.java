/*
 * Carries the bonuses list that Gson reads from the bonuses key of a response; it is neither
 * Parcelable nor Serializable.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SendBonusActivityResponse {

    @SerializedName("bonuses")
    private ArrayList<Bonuse> bonuses;

    public ArrayList<Bonuse> getBonuses() {
        return bonuses;
    }

    public void setBonuses(ArrayList<Bonuse> bonuses) {
        this.bonuses = bonuses;
    }

}

/*
 * A taste keyword with its score and show order, all strings from Gson, plus a checked flag for
 * selection on the client. The public no-argument constructor and the setters let the client build
 * or edit an entry too. As a Parcelable, the three strings and then checked as 1 or 0 are written
 * and read back in the same order.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A taste keyword of the user with its score (a float kept as a string); showOrder "0" is not shown.
 */
public class TasteVector implements Parcelable, Serializable {

    @SerializedName("keyword")
    private String keyword;

    /**
     * Because the score is text, compare it only after parsing: as strings "10.5" sorts before
     * "9.0", while as numbers it sorts after.
     */
    @SerializedName("score")
    private String score;

    @SerializedName("showOrder")
    private String showOrder;

    private boolean checked;

    public TasteVector() {
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
        dest.writeString(score);
        dest.writeString(showOrder);
        dest.writeInt(checked ? 1 : 0);
    }

    TasteVector(Parcel in) {
        keyword = in.readString();
        score = in.readString();
        showOrder = in.readString();
        // Only 1 reads back as true, which is the value writeToParcel writes for a checked entry.
        checked = in.readInt() == 1;
    }

    public static final Creator<TasteVector> CREATOR = new Creator<TasteVector>() {
        @Override
        public TasteVector createFromParcel(Parcel source) {
            return new TasteVector(source);
        }

        @Override
        public TasteVector[] newArray(int size) {
            return new TasteVector[size];
        }
    };
}

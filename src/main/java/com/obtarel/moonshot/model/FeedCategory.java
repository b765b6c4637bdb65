/*
 * One feed category with an int id, a name and an enabled flag kept as a string, filled by Gson or
 * built with the three-argument constructor. It is Parcelable and Serializable. writeToParcel
 * writes the int first and then the two strings, and the Parcel constructor used by
 * FeedCategoryCreator reads them in that order.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedCategory implements Parcelable, Serializable {

    @SerializedName("feedCategoryId")
    private int feedCategoryId;

    @SerializedName("feedCategoryName")
    private String feedCategoryName;

    /**
     * Kept as the raw string; nothing here turns it into a boolean, so callers decide which value
     * counts as enabled.
     */
    @SerializedName("enabled")
    private String enabled;

    public static final Parcelable.Creator<FeedCategory> CREATOR = new FeedCategoryCreator();

    public FeedCategory(int feedCategoryId, String feedCategoryName, String enabled) {
        this.feedCategoryId = feedCategoryId;
        this.feedCategoryName = feedCategoryName;
        this.enabled = enabled;
    }

    public int getFeedCategoryId() {
        return feedCategoryId;
    }

    public void setFeedCategoryId(int feedCategoryId) {
        this.feedCategoryId = feedCategoryId;
    }

    public String getFeedCategoryName() {
        return feedCategoryName;
    }

    public void setFeedCategoryName(String feedCategoryName) {
        this.feedCategoryName = feedCategoryName;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, name, enabled, so the Parcel constructor must call readInt first or
        // every value shifts.
        dest.writeInt(this.feedCategoryId);
        dest.writeString(this.feedCategoryName);
        dest.writeString(this.enabled);
    }

    FeedCategory(Parcel in) {
        this.feedCategoryId = in.readInt();
        this.feedCategoryName = in.readString();
        this.enabled = in.readString();
    }

}

/*
 * Holds the list of feed categories and the list of NG feeds, filled by Gson and passable as a
 * Parcelable or a Serializable. Both lists are written to the Parcel as Object arrays and read
 * back as ArrayLists in the same order, and FeedCategoriesCreator calls the Parcel constructor.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedCategories implements Parcelable, Serializable {
    
    @SerializedName("feedCategories")
    private ArrayList<FeedCategory> feedCategories;
    
    @SerializedName("ngFeeds")
    private ArrayList<NgFeed> ngFeeds;
    
    public static final Parcelable.Creator<FeedCategories> CREATOR = new FeedCategoriesCreator();

    public ArrayList<FeedCategory> getFeedCategories() {
        return feedCategories;
    }

    public void setFeedCategories(ArrayList<FeedCategory> feedCategories) {
        this.feedCategories = feedCategories;
    }

    public ArrayList<NgFeed> getNgFeeds() {
        return ngFeeds;
    }

    public void setNgFeeds(ArrayList<NgFeed> ngFeeds) {
        this.ngFeeds = ngFeeds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null array, so it reads back as null rather than empty; each
        // element goes through Parcel.writeValue.
        dest.writeArray(this.feedCategories != null ? this.feedCategories.toArray() : null);
        dest.writeArray(this.ngFeeds != null ? this.ngFeeds.toArray() : null);
    }

    FeedCategories(Parcel in) {
        // readArrayList returns a raw list that is assigned without a type check. Entries resolve
        // with this class's loader, and the first array read must be the feed categories.
        this.feedCategories = in.readArrayList(this.getClass().getClassLoader());
        this.ngFeeds = in.readArrayList(this.getClass().getClassLoader());
    }
}

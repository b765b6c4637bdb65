/*
 * A turned-off news site that Gson parses from feedId, publisher and image. As a Parcelable it
 * writes the two strings and then the Image as a Serializable, and the Parcel constructor reads
 * them back in that same order.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A news site the user turned off.
 */
public class NgFeed implements Parcelable, Serializable {

    @SerializedName("feedId")
    private String feedId;

    @SerializedName("publisher")
    private String publisher;

    @SerializedName("image")
    private Image image;

    public String getFeedId() {
        return feedId;
    }

    public String getPublisher() {
        return publisher;
    }

    public Image getImage() {
        return image;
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
        dest.writeString(feedId);
        dest.writeString(publisher);
        // Image implements only Serializable, so it goes through Java serialization, and every
        // field it holds must stay serializable or this write fails.
        dest.writeSerializable(image);
    }

    NgFeed(Parcel in) {
        feedId = in.readString();
        publisher = in.readString();
        image = (Image) in.readSerializable();
    }

    public static final Creator<NgFeed> CREATOR = new Creator<NgFeed>() {
        @Override
        public NgFeed createFromParcel(Parcel source) {
            return new NgFeed(source);
        }

        @Override
        public NgFeed[] newArray(int size) {
            return new NgFeed[size];
        }
    };
}

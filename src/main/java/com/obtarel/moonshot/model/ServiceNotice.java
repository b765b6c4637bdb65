/*
 * A service announcement that Gson parses from title, url and createdAt and that moves between
 * screens as a Parcelable: writeToParcel writes two strings and then an int, and the Parcel
 * constructor reads them back in that order for CREATOR.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An announcement of the service, opened in a web view; createdAt is in epoch seconds.
 */
public class ServiceNotice implements Parcelable, Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    /**
     * To get milliseconds, multiply by 1000L: 1500000000 * 1000 overflows in int arithmetic, while
     * 1500000000 * 1000L gives 1500000000000.
     */
    @SerializedName("createdAt")
    private int createdAt;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getCreatedAt() {
        return createdAt;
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
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(createdAt);
    }

    ServiceNotice(Parcel in) {
        title = in.readString();
        url = in.readString();
        createdAt = in.readInt();
    }

    public static final Creator<ServiceNotice> CREATOR = new Creator<ServiceNotice>() {
        @Override
        public ServiceNotice createFromParcel(Parcel source) {
            return new ServiceNotice(source);
        }

        @Override
        public ServiceNotice[] newArray(int size) {
            return new ServiceNotice[size];
        }
    };
}

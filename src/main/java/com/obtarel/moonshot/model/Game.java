/*
 * A game entry that Gson parses from imageUrl and url and that moves between screens as a
 * Parcelable: writeToParcel writes both strings, the Parcel constructor reads them back in the
 * same order, and CREATOR calls it.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A game of the game center, played in a web view from url.
 */
public class Game implements Parcelable, Serializable {

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("url")
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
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
        dest.writeString(imageUrl);
        dest.writeString(url);
    }

    /**
     * Reads imageUrl and then url, matching the write order; swapping the two would silently give
     * each field the other's value.
     */
    Game(Parcel in) {
        imageUrl = in.readString();
        url = in.readString();
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel source) {
            return new Game(source);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}

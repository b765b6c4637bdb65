/*
 * Holds a header entry (image URL, genre id, title, enabled flag) that Gson parses and that is
 * passed through a Parcel. The enabled flag is kept as its raw JSON string, and getEnabledValue
 * and setEnabledValue convert it to and from a boolean.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopularHeader implements Parcelable, Serializable {

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("contentGenreId")
    private String contentGenreId;

    @SerializedName("title")
    private String title;

    @SerializedName("enabled")
    private String enabled;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContentGenreId() {
        return contentGenreId;
    }

    public void setContentGenreId(String contentGenreId) {
        this.contentGenreId = contentGenreId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    /**
     * Only the exact string "1" gives true; "0", null, "true" or " 1" all give false.
     */
    public boolean getEnabledValue() {
        return "1".equals(this.enabled);
    }

    public void setEnabledValue(boolean enabledValue) {
        // Stores "1" or "0", so a value set here round-trips through getEnabledValue: true stores
        // "1", which reads back as true.
        this.enabled = enabledValue ? "1" : "0";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor below: imageUrl, contentGenreId, title,
        // enabled.
        dest.writeString(this.imageUrl);
        dest.writeString(this.contentGenreId);
        dest.writeString(this.title);
        dest.writeString(this.enabled);
    }

    public PopularHeader() {
    }

    /**
     * Reads by position, so any change to the order in writeToParcel needs the same change here.
     */
    PopularHeader(Parcel in) {
        this.imageUrl = in.readString();
        this.contentGenreId = in.readString();
        this.title = in.readString();
        this.enabled = in.readString();
    }

    public static final Parcelable.Creator<PopularHeader> CREATOR = new Parcelable.Creator<PopularHeader>() {
        @Override
        public PopularHeader createFromParcel(Parcel source) {
            return new PopularHeader(source);
        }

        @Override
        public PopularHeader[] newArray(int size) {
            return new PopularHeader[size];
        }
    };
}

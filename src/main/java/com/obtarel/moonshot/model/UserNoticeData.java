/*
 * Holds the payload of a notice: a URL, a show type with named values "browser" and "webview", and
 * optional Badge and EndCard objects, all filled by Gson from the annotated keys. It flattens into
 * a Parcel as two strings followed by two nested Parcelables, and the Parcel constructor reads
 * them back in that order.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserNoticeData implements Parcelable, Serializable {

    public static final String SHOW_TYPE_BROWSER = "browser";
    public static final String SHOW_TYPE_WEB_VIEW = "webview";

    @SerializedName("url")
    private String url;

    @SerializedName("showType")
    private String showType;

    @SerializedName("badge")
    private Badge badge;

    @SerializedName("endCard")
    private EndCard endCard;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public Badge getBadge() {
        return badge;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    public EndCard getEndCard() {
        return endCard;
    }

    public void setEndCard(EndCard endCard) {
        this.endCard = endCard;
    }

    /* Parcelable */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(url);
        out.writeString(showType);
        // writeParcelable accepts only Parcelable values, so Badge and EndCard implement it; a
        // null one is written as a marker and read back as null.
        out.writeParcelable(badge, flags);
        out.writeParcelable(endCard, flags);
    }

    public static final Parcelable.Creator<UserNoticeData> CREATOR
            = new Parcelable.Creator<UserNoticeData>() {
        public UserNoticeData createFromParcel(Parcel in) {
            return new UserNoticeData(in);
        }

        public UserNoticeData[] newArray(int size) {
            return new UserNoticeData[size];
        }
    };

    UserNoticeData(Parcel in) {
        url = in.readString();
        showType = in.readString();
        // These reads must mirror writeToParcel exactly: badge comes before endCard, after the two
        // strings.
        badge = in.readParcelable(getClass().getClassLoader());
        endCard = in.readParcelable(getClass().getClassLoader());
    }
}

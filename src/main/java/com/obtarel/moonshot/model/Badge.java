/*
 * Holds one badge as Gson parses it, plus a client-side select flag that has no SerializedName.
 * Parcelling copies all nine strings and the flag in one fixed order, and CREATOR rebuilds the
 * badge from that order.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An achievement badge inside a badge category. Numeric values are kept as strings.
 */
public class Badge implements Parcelable, Serializable {

    @SerializedName("badgeId")
    private String badgeId;

    @SerializedName("categoryId")
    private String categoryId;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("level")
    private String level;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("description")
    private String description;

    @SerializedName("condition")
    private String condition;

    @SerializedName("sharedText")
    private String sharedText;

    /**
     * Raw unread marker from the server; the setter lets the client change it after the badge is
     * read.
     */
    @SerializedName("unread")
    private String unread;

    /**
     * Carried through parcels but not set by this class; it starts false.
     */
    private boolean select;

    public Badge() {
    }

    public String getBadgeId() {
        return badgeId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getLevel() {
        return level;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getCondition() {
        return condition;
    }

    public String getSharedText() {
        return sharedText;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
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
        // Each write must match the read at the same position in the Parcel constructor; swapping
        // two strings would silently swap their values.
        dest.writeString(badgeId);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(level);
        dest.writeString(imageUrl);
        dest.writeString(description);
        dest.writeString(condition);
        dest.writeString(sharedText);
        dest.writeString(unread);
        // Parcel has no boolean write here, so the flag is sent as 1 or 0.
        dest.writeInt(select ? 1 : 0);
    }

    Badge(Parcel in) {
        badgeId = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        level = in.readString();
        imageUrl = in.readString();
        description = in.readString();
        condition = in.readString();
        sharedText = in.readString();
        unread = in.readString();
        // Only 1 reads back as true.
        select = in.readInt() == 1;
    }

    /**
     * Found by name through reflection when a Badge is unparcelled, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<Badge> CREATOR = new Creator<Badge>() {
        @Override
        public Badge createFromParcel(Parcel source) {
            return new Badge(source);
        }

        @Override
        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };
}

/*
 * Describes one gift item with its id, type, text, timestamps, status flags and nested Contents,
 * filled from JSON by Gson and passed around as a Parcelable or Serializable. Flag-like fields
 * such as hasGiven, countable, sharable and unread are kept as strings. Only hasGiven and
 * countable have boolean helpers, and both compare against "1". writeToParcel and the Parcel
 * constructor handle the fifteen fields in one fixed order, so a new field must be inserted at the
 * same position in both.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gift implements Parcelable, Serializable {
    /**
     * Only this exact string counts as true for hasGiven, so "0", null, "true" and " 1" all read
     * as false.
     */
    public static final String HAS_GIVEN_VALUE_TRUE = "1";
    public static final String COUNTABLE_VALUE_TRUE = "1";
    
    /**
     * String values for the giftType field. giftType is a free string, so a value outside these is
     * stored and parceled unchanged.
     */
    public static final String GIFT_TYPE_VOICE = "voice";
    public static final String GIFT_TYPE_IMAGE = "image";
    
    @SerializedName("giftId")
    private String giftId;
    
    @SerializedName("giftType")
    private String giftType;
    
    @SerializedName("title")
    private String title;
    
    @SerializedName("description")
    private String description;
    
    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;
    
    @SerializedName("createdAt")
    private String createdAt;
    
    @SerializedName("updatedAt")
    private String updatedAt;
    
    @SerializedName("hasGiven")
    private String hasGiven;
    
    @SerializedName("countable")
    private String countable;
    
    /**
     * The count is kept as a string and never parsed in this class, so callers must convert it and
     * handle null.
     */
    @SerializedName("count")
    private String count;
    
    @SerializedName("contents")
    private Contents contents;
    
    @SerializedName("sharable")
    private String sharable;
    
    @SerializedName("sharedText")
    private String sharedText;
    
    @SerializedName("sharedUrl")
    private String sharedUrl;
    
    @SerializedName("unread")
    private String unread;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getHasGiven() {
        return hasGiven;
    }
    
    public void setHasGiven(String hasGiven) {
        this.hasGiven = hasGiven;
    }
    
    /**
     * Derives the flag from the raw string. equals is called on the constant, so a null hasGiven
     * gives false instead of throwing.
     */
    public boolean hasGiven() {
        return HAS_GIVEN_VALUE_TRUE.equals(hasGiven);
    }

    public String getCountable() {
        return countable;
    }

    public void setCountable(String countable) {
        this.countable = countable;
    }
    
    /**
     * Follows the same rule as hasGiven: true only when countable is exactly "1".
     */
    public boolean isCountable() {
        return COUNTABLE_VALUE_TRUE.equals(countable);
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public Contents getContents() {
        return contents;
    }

    public void setContents(Contents contents) {
        this.contents = contents;
    }

    public String getSharable() {
        return sharable;
    }

    public void setSharable(String sharable) {
        this.sharable = sharable;
    }

    public String getSharedText() {
        return sharedText;
    }

    public void setSharedText(String sharedText) {
        this.sharedText = sharedText;
    }

    public String getSharedUrl() {
        return sharedUrl;
    }

    public void setSharedUrl(String sharedUrl) {
        this.sharedUrl = sharedUrl;
    }

    public String getUnread() {
        return unread;
    }
    
    public void setUnread(String unread) {
        this.unread = unread;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftId);
        dest.writeString(giftType);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbnailUrl);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(hasGiven);
        dest.writeString(countable);
        dest.writeString(count);
        // writeParcelable records the class name before the data, so a null contents is allowed
        // and comes back as null. Contents must be Parcelable for this call to compile.
        dest.writeParcelable(contents, flags);
        dest.writeString(sharable);
        dest.writeString(sharedText);
        dest.writeString(sharedUrl);
        dest.writeString(unread);
    }
    
    Gift(Parcel parcel) {
        giftId = parcel.readString();
        giftType = parcel.readString();
        title = parcel.readString();
        description = parcel.readString();
        thumbnailUrl = parcel.readString();
        createdAt = parcel.readString();
        updatedAt = parcel.readString();
        hasGiven = parcel.readString();
        countable = parcel.readString();
        count = parcel.readString();
        // This class's loader finds the Contents class named in the parcel. This read must stay
        // between count and sharable to match writeToParcel.
        contents = parcel.readParcelable(getClass().getClassLoader());
        sharable = parcel.readString();
        sharedText = parcel.readString();
        sharedUrl = parcel.readString();
        unread = parcel.readString();
    }

    /**
     * The no-argument constructor lets Gson and other callers create an empty Gift whose fields
     * all start as null.
     */
    public Gift() {}
    
    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel source) {
            return new Gift(source);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };

}

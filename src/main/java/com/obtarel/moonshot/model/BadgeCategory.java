/*
 * A badge category model that Gson fills from JSON and that Android can pass between components as
 * a Parcelable. writeToParcel and the package-private Parcel constructor must handle the seven
 * fields in the same order, and BadgeCategoryCreator calls that constructor to rebuild instances.
 * The sharable flag is stored as a string but exposed to callers as a boolean.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BadgeCategory implements Parcelable {

    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("sharedUrl")
    private String sharedUrl;
    @SerializedName("url")
    private String url;
    @SerializedName("sharable")
    private String sharable;
    @SerializedName("badges")
    private ArrayList<Badge> badges;
    @SerializedName("unread")
    private String unread;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSharedUrl() {
        return sharedUrl;
    }

    public void setSharedUrl(String sharedUrl) {
        this.sharedUrl = sharedUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only the exact string "1" counts as true, so null, "0", "true" or any other value gives
     * false.
     */
    public boolean getSharable() {
        return sharable != null && sharable.equals("1");
    }

    public void setSharable(boolean sharable) {
        // Stores the flag in the same "1"/"0" string form the getter checks, so a true set here
        // reads back as true.
        this.sharable = sharable ? "1" : "0";
    }

    public ArrayList<Badge> getBadges() {
        return badges;
    }

    public void setBadges(ArrayList<Badge> badges) {
        this.badges = badges;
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
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.sharedUrl);
        dest.writeString(this.url);
        dest.writeString(this.sharable);
        // The list is written as an Object array, or null when absent, so each badge goes through
        // Parcel.writeValue; readArrayList in the constructor turns it back into a list.
        dest.writeArray(this.badges != null ? this.badges.toArray() : null);
        dest.writeString(this.unread);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing one side without
     * the other shifts every later value.
     */
    BadgeCategory(Parcel in) {
        this.categoryId = in.readString();
        this.categoryName = in.readString();
        this.sharedUrl = in.readString();
        this.url = in.readString();
        this.sharable = in.readString();
        // A null array written by writeToParcel reads back as a null list, and elements are
        // resolved with this class's class loader.
        this.badges = in.readArrayList(this.getClass().getClassLoader());
        this.unread = in.readString();
    }

    /**
     * Parcelable requires a static field with this exact name; the platform uses it to rebuild
     * BadgeCategory instances.
     */
    public static final Parcelable.Creator<BadgeCategory> CREATOR = new BadgeCategoryCreator();

}

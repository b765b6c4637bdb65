/*
 * Holds one interest category as Gson parses it, with its sub categories and a client-side checked
 * flag that has no SerializedName. Parcelling writes the five strings, the sub category list and
 * the flag in one order that the Parcel constructor reads back, and CREATOR rebuilds the category.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Interest category of the calibration screen; baseColor is six hex digits without '#'.
 */
public class Category implements Parcelable, Serializable {

    @SerializedName("categoryId")
    private String categoryId;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("description")
    private String description;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("baseColor")
    private String baseColor;

    @SerializedName("subCategories")
    private ArrayList<SubCategory> subCategories;

    /**
     * Not set by Gson under another name; it starts false and is carried through parcels as 1 or
     * 0.
     */
    private boolean checked;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBaseColor() {
        return baseColor;
    }

    public ArrayList<SubCategory> getSubCategories() {
        return subCategories;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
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
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(baseColor);
        // The list goes as an object array; a null list is written as null and read back as null.
        dest.writeArray(subCategories != null ? subCategories.toArray() : null);
        dest.writeInt(checked ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    Category(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        baseColor = in.readString();
        // Category's class loader resolves the element classes written by writeArray.
        subCategories = in.readArrayList(getClass().getClassLoader());
        // Only 1 reads back as true, matching the 1 or 0 written above.
        checked = in.readInt() == 1;
    }

    /**
     * Android reaches this field by name through reflection, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}

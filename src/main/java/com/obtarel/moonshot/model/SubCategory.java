/*
 * A sub category that Gson parses from id, name, image URL and base colour, plus a checked flag
 * that holds the user's selection on the client. Only the image, the colour and the flag have
 * setters, so just those can change after parsing. As a Parcelable, the four strings and then
 * checked go out in writeToParcel and come back in the same order in the Parcel constructor.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sub category of a calibration category. Image and colour are copied from the parent on the client.
 */
public class SubCategory implements Parcelable, Serializable {

    @SerializedName("subCategoryId")
    private String subCategoryId;

    @SerializedName("subCategoryName")
    private String subCategoryName;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("baseColor")
    private String baseColor;

    private boolean checked;

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBaseColor() {
        return baseColor;
    }

    public void setBaseColor(String baseColor) {
        this.baseColor = baseColor;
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
        dest.writeString(subCategoryId);
        dest.writeString(subCategoryName);
        dest.writeString(imageUrl);
        dest.writeString(baseColor);
        // The flag goes out as 1 or 0, and the constructor reads only 1 back as true.
        dest.writeInt(checked ? 1 : 0);
    }

    SubCategory(Parcel in) {
        subCategoryId = in.readString();
        subCategoryName = in.readString();
        imageUrl = in.readString();
        baseColor = in.readString();
        checked = in.readInt() == 1;
    }

    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel source) {
            return new SubCategory(source);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };
}

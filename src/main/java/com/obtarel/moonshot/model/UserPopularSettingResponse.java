/*
 * Wraps the list of PopularHeader entries that Gson reads from the popularHeaderSettings key, and
 * carries it through a Parcel as a single array. This is the same element type and the same
 * one-array Parcel layout as the popular headers response.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserPopularSettingResponse implements Parcelable, Serializable {

    @SerializedName("popularHeaderSettings")
    private ArrayList<PopularHeader> popularHeaderSettings;

    public ArrayList<PopularHeader> getPopularHeaderSettings() {
        return popularHeaderSettings;
    }

    public void setPopularHeaderSettings(ArrayList<PopularHeader> popularHeaderSettings) {
        this.popularHeaderSettings = popularHeaderSettings;
    }

    /* Parcelable */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null list is written as a null array and read back as null rather than as an empty
        // list. Each element is written with Parcel.writeValue.
        out.writeArray(popularHeaderSettings != null ? popularHeaderSettings.toArray() : null);
    }

    public static final Creator<UserPopularSettingResponse> CREATOR
            = new Creator<UserPopularSettingResponse>() {
        public UserPopularSettingResponse createFromParcel(Parcel in) {
            return new UserPopularSettingResponse(in);
        }

        public UserPopularSettingResponse[] newArray(int size) {
            return new UserPopularSettingResponse[size];
        }
    };

    UserPopularSettingResponse(Parcel in) {
        // Uses this class's loader so the PopularHeader elements can be resolved when the list is
        // rebuilt.
        popularHeaderSettings = in.readArrayList(getClass().getClassLoader());
    }

}

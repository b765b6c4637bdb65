/*
 * Wraps the list of PopularHeader entries that Gson reads from the popularHeaders key, and carries
 * it through a Parcel as a single array.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserPopularHeadersResponse implements Parcelable, Serializable {

    @SerializedName("popularHeaders")
    private ArrayList<PopularHeader> popularHeaders;

    public ArrayList<PopularHeader> getPopularHeaders() {
        return popularHeaders;
    }

    public void setPopularHeaders(ArrayList<PopularHeader> popularHeaders) {
        this.popularHeaders = popularHeaders;
    }

    /* Parcelable */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null list is written as a null array and comes back as null, while an empty list comes
        // back empty. Elements go through Parcel.writeValue, so PopularHeader must be a type that
        // method handles.
        out.writeArray(popularHeaders != null ? popularHeaders.toArray() : null);
    }

    public static final Creator<UserPopularHeadersResponse> CREATOR
            = new Creator<UserPopularHeadersResponse>() {
        public UserPopularHeadersResponse createFromParcel(Parcel in) {
            return new UserPopularHeadersResponse(in);
        }

        public UserPopularHeadersResponse[] newArray(int size) {
            return new UserPopularHeadersResponse[size];
        }
    };

    UserPopularHeadersResponse(Parcel in) {
        // Builds a new ArrayList from the stored elements, using this class's loader to resolve
        // their types.
        popularHeaders = in.readArrayList(getClass().getClassLoader());
    }

}

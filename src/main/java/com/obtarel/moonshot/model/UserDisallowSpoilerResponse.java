/*
 * Wraps a spoiler setting kept as the string "1" or "0", as it appears in JSON, and offers a
 * boolean view of it. That one string is also the only thing written to and read from a Parcel.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDisallowSpoilerResponse implements Parcelable, Serializable {

    private static final String DISALLOW_SPOILER_OFF = "0";
    private static final String DISALLOW_SPOILER_ON = "1";

    @SerializedName("disallowSpoiler")
    private String disallowSpoiler;

    public String getDisallowSpoiler() {
        return disallowSpoiler;
    }

    public void setDisallowSpoiler(String disallowSpoiler) {
        this.disallowSpoiler = disallowSpoiler;
    }

    /**
     * Returns true only for exactly "1"; null, "0" or any other string gives false. Calling equals
     * on the constant keeps a null field from throwing.
     */
    public boolean isDisallowSpoiler() {
        return DISALLOW_SPOILER_ON.equals(disallowSpoiler);
    }

    /**
     * This always stores one of the two constants, so a later isDisallowSpoiler returns the same
     * boolean.
     */
    public void setDisallowSpoilerValue(boolean isDisallowSpoiler) {
        this.disallowSpoiler = isDisallowSpoiler ? DISALLOW_SPOILER_ON : DISALLOW_SPOILER_OFF;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(disallowSpoiler);
    }

    public static final Creator<UserDisallowSpoilerResponse> CREATOR
            = new Creator<UserDisallowSpoilerResponse>() {
        public UserDisallowSpoilerResponse createFromParcel(Parcel in) {
            return new UserDisallowSpoilerResponse(in);
        }

        public UserDisallowSpoilerResponse[] newArray(int size) {
            return new UserDisallowSpoilerResponse[size];
        }
    };

    UserDisallowSpoilerResponse(Parcel in) {
        this.disallowSpoiler = in.readString();
    }
}

/*
 * Holds a server reply made of an unopen string and an EndCard, which Gson fills from the
 * annotated keys, and moves both through a Parcel.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenEndCardResponse implements Parcelable, Serializable {


    @SerializedName("unopen")
    private String unopen;

    @SerializedName("endCard")
    private EndCard endCard;

    public String getUnopen() {
        return unopen;
    }

    public void setUnopen(String unopen) {
        this.unopen = unopen;
    }

    public EndCard getEndCard() {
        return endCard;
    }

    public void setEndCard(EndCard endCard) {
        this.endCard = endCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unopen);
        // writeValue stores a type tag ahead of the EndCard, so the value must be read back with
        // readValue, not readParcelable. A null endCard is written as a null tag.
        dest.writeValue(this.endCard);
    }

    public OpenEndCardResponse() {
    }

    protected OpenEndCardResponse(Parcel in) {
        this.unopen = in.readString();
        // readValue uses the tag written by writeValue to rebuild the object and returns null for
        // a null tag. The cast holds because only an EndCard or null is ever written in this slot.
        this.endCard = (EndCard) in.readValue(EndCard.class.getClassLoader());
    }

    public static final Parcelable.Creator<OpenEndCardResponse> CREATOR = new Parcelable.Creator<OpenEndCardResponse>() {
        @Override
        public OpenEndCardResponse createFromParcel(Parcel source) {
            return new OpenEndCardResponse(source);
        }

        @Override
        public OpenEndCardResponse[] newArray(int size) {
            return new OpenEndCardResponse[size];
        }
    };
}

/*
 * Holds the gifts list, filled by Gson from "gifts" or by setGifts after the no-argument
 * constructor. The list travels between screens as a Parcelable through writeToParcel, the Parcel
 * constructor and CREATOR.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gifts the user has collected.
 */
public class GiftList implements Parcelable, Serializable {

    @SerializedName("gifts")
    private ArrayList<Gift> gifts;

    public GiftList() {
    }

    public ArrayList<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<Gift> gifts) {
        this.gifts = gifts;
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
        // A null list goes out as a null array, which readArrayList turns back into null.
        // Otherwise each Gift is written as a generic value, so it must be a type that Parcel can
        // write.
        dest.writeArray(gifts != null ? gifts.toArray() : null);
    }

    @SuppressWarnings("unchecked")
    GiftList(Parcel in) {
        // readArrayList returns an untyped ArrayList, which is why the unchecked warning is
        // suppressed; the class loader lets it rebuild the Gift objects.
        gifts = in.readArrayList(getClass().getClassLoader());
    }

    public static final Creator<GiftList> CREATOR = new Creator<GiftList>() {
        @Override
        public GiftList createFromParcel(Parcel source) {
            return new GiftList(source);
        }

        @Override
        public GiftList[] newArray(int size) {
            return new GiftList[size];
        }
    };
}

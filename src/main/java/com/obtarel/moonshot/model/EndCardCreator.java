/*
 * Provides the Parcelable.Creator for EndCard, passing each unparcel to EndCard's Parcel
 * constructor and allocating EndCard arrays of a given size.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EndCardCreator implements Parcelable.Creator<EndCard> {
    @Override
    public EndCard createFromParcel(Parcel source) {
        return new EndCard(source);
    }

    @Override
    public EndCard[] newArray(int size) {
        return new EndCard[size];
    }
}

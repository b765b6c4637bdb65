/*
 * Supplies the Parcelable factory for Contents, rebuilding each instance through its
 * package-private Parcel constructor and allocating typed arrays.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ContentsCreator implements Parcelable.Creator<Contents>  {

    @Override
    public Contents createFromParcel(Parcel source) {
        return new Contents(source);
    }

    @Override
    public Contents[] newArray(int size) {
        return new Contents[size];
    }
}

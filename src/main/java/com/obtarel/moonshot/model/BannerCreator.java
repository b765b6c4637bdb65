/*
 * Gives the platform a way to rebuild Banner objects from a Parcel through Banner's
 * package-private constructor and to allocate Banner arrays.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BannerCreator implements Parcelable.Creator<Banner> {

    @Override
    public Banner createFromParcel(Parcel source) {
        return new Banner(source);
    }

    @Override
    public Banner[] newArray(int size) {
        return new Banner[size];
    }

}

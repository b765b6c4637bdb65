/*
 * Rebuilds BadgeCategory objects from a Parcel by calling its package-private Parcel constructor,
 * and allocates typed arrays for the platform.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BadgeCategoryCreator implements Parcelable.Creator<BadgeCategory> {

    @Override
    public BadgeCategory createFromParcel(Parcel source) {
        return new BadgeCategory(source);
    }

    @Override
    public BadgeCategory[] newArray(int size) {
        return new BadgeCategory[size];
    }
};

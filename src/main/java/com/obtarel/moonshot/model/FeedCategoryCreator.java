/*
 * Supplies the Parcelable.Creator for FeedCategory, rebuilding instances through the
 * package-private Parcel constructor and allocating FeedCategory arrays.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedCategoryCreator implements Parcelable.Creator<FeedCategory> {

    @Override
    public FeedCategory createFromParcel(Parcel source) {
        return new FeedCategory(source);
    }

    @Override
    public FeedCategory[] newArray(int size) {
        return new FeedCategory[size];
    }
}

/*
 * Rebuilds FeedCategories objects from a Parcel through the package-private Parcel constructor,
 * and gives the platform typed arrays when it asks for them.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedCategoriesCreator implements Parcelable.Creator<FeedCategories> {

    @Override
    public FeedCategories createFromParcel(Parcel source) {
        return new FeedCategories(source);
    }

    @Override
    public FeedCategories[] newArray(int size) {
        return new FeedCategories[size];
    }
}

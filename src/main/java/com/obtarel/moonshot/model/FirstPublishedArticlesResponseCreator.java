/*
 * Gives the platform the factory that turns a Parcel back into a FirstPublishedArticlesResponse by
 * calling its package-private Parcel constructor, and allocates arrays of that type.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FirstPublishedArticlesResponseCreator implements Parcelable.Creator<FirstPublishedArticlesResponse> {

    @Override
    public FirstPublishedArticlesResponse createFromParcel(Parcel source) {
        return new FirstPublishedArticlesResponse(source);
    }

    @Override
    public FirstPublishedArticlesResponse[] newArray(int size) {
        return new FirstPublishedArticlesResponse[size];
    }
}

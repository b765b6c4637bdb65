/*
 * Lets the platform recreate ConnectedAccountResponse objects from a Parcel by delegating to the
 * package-private Parcel constructor, and builds empty typed arrays on request.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConnectedAccountResponseCreator implements Parcelable.Creator<ConnectedAccountResponse>  {

    @Override
    public ConnectedAccountResponse createFromParcel(Parcel source) {
        return new ConnectedAccountResponse(source);
    }

    @Override
    public ConnectedAccountResponse[] newArray(int size) {
        return new ConnectedAccountResponse[size];
    }
}

/*
 * Groups connected-account data for three services, each a ConnectedAccountData that Gson fills
 * from the twitter, facebook and googleplus keys. It is Parcelable and Serializable. writeToParcel
 * nests each entry as a Parcelable, and the Parcel constructor, called by
 * ConnectedAccountResponseCreator, reads them back in the same order.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConnectedAccountResponse implements Parcelable, Serializable {

    @SerializedName("twitter")
    private ConnectedAccountData twitter;

    @SerializedName("facebook")
    private ConnectedAccountData facebook;

    @SerializedName("googleplus")
    private ConnectedAccountData googleplus;

    public static final Parcelable.Creator<ConnectedAccountResponse> CREATOR = new ConnectedAccountResponseCreator();

    public ConnectedAccountData getTwitter() {
        return twitter;
    }

    public void setTwitter(ConnectedAccountData twitter) {
        this.twitter = twitter;
    }

    public ConnectedAccountData getFacebook() {
        return facebook;
    }

    public void setFacebook(ConnectedAccountData facebook) {
        this.facebook = facebook;
    }

    public ConnectedAccountData getGoogleplus() {
        return googleplus;
    }

    public void setGoogleplus(ConnectedAccountData googleplus) {
        this.googleplus = googleplus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name along with the data and handles null, so a
        // service missing from the JSON comes back as null.
        dest.writeParcelable(this.twitter, flags);
        dest.writeParcelable(this.facebook, flags);
        dest.writeParcelable(this.googleplus, flags);
    }

    ConnectedAccountResponse(Parcel in) {
        // This class's loader resolves the recorded ConnectedAccountData class; the three reads
        // must follow the write order of twitter, facebook, googleplus.
        this.twitter = in.readParcelable(this.getClass().getClassLoader());
        this.facebook = in.readParcelable(this.getClass().getClassLoader());
        this.googleplus = in.readParcelable(this.getClass().getClassLoader());
    }

}

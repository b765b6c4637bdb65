/*
 * Holds one account's link flag as a string that Gson reads from "connect", and carries it between
 * Android components as a Parcelable through CREATOR and the Parcel constructor. The class comment
 * says "1" means linked, but nothing here compares the value.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Link state of one social account; connect "1" means linked.
 */
public class ConnectedAccountData implements Parcelable, Serializable {

    @SerializedName("connect")
    private String connect;

    public String getConnect() {
        return connect;
    }

    public void setConnect(String connect) {
        this.connect = connect;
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
        dest.writeString(connect);
    }

    /**
     * Reads back the one string that writeToParcel wrote. A null connect survives the round trip,
     * because writeString and readString both carry null.
     */
    ConnectedAccountData(Parcel in) {
        connect = in.readString();
    }

    public static final Creator<ConnectedAccountData> CREATOR = new Creator<ConnectedAccountData>() {
        @Override
        public ConnectedAccountData createFromParcel(Parcel source) {
            return new ConnectedAccountData(source);
        }

        @Override
        public ConnectedAccountData[] newArray(int size) {
            return new ConnectedAccountData[size];
        }
    };
}

/*
 * Pairs a keyword with a URL, both read from JSON by Gson or given to the public constructor. The
 * pair round-trips through a Parcel as two strings, keyword first, then URL.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KeyWord implements Parcelable, Serializable {
    @SerializedName("keyword")
    private String keyword;
    
    @SerializedName("niconicoUrl")
    private String niconicoUrl;
    
    /**
     * This is the only public constructor, so code outside the package must supply both values.
     * Either value may be null, since nothing checks them.
     */
    public KeyWord(String keyword, String niconicoUrl) {
        super();
        this.keyword = keyword;
        this.niconicoUrl = niconicoUrl;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getNiconicoUrl() {
        return niconicoUrl;
    }

    public void setNiconicoUrl(String niconicoUrl) {
        this.niconicoUrl = niconicoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
        dest.writeString(niconicoUrl);
    }
    
    /**
     * Reads the two strings in exactly the order writeToParcel wrote them. Swapping either side
     * would silently swap keyword and URL.
     */
    KeyWord(Parcel parcel) {
        keyword = parcel.readString();
        niconicoUrl = parcel.readString();
    }
    
    public static final Creator<KeyWord> CREATOR = new Creator<KeyWord>() {
        @Override
        public KeyWord createFromParcel(Parcel source) {
            return new KeyWord(source);
        }

        @Override
        public KeyWord[] newArray(int size) {
            return new KeyWord[size];
        }
    };
}

/*
 * Holds two migration status strings from the "watchlist_keywords" and "read_tutorials" JSON keys
 * and decides from them whether migration is needed. Both strings round-trip through a Parcel in
 * that order.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LaunchMigration implements Parcelable {
    @SerializedName("watchlist_keywords")
    private String watchlist_keywords;
    
    @SerializedName("read_tutorials")
    private String read_tutorials;

    /**
     * The getter names differ from the field names. Gson maps JSON through the field annotations,
     * so renaming these methods does not affect parsing.
     */
    public String getWatchListKeywords() {
        return watchlist_keywords;
    }

    public void setWatchListKeywords(String watchlist_keywords) {
        this.watchlist_keywords = watchlist_keywords;
    }

    public String getReadTutorials() {
        return read_tutorials;
    }

    public void setReadTutorials(String read_tutorials) {
        this.read_tutorials = read_tutorials;
    }
    
    /**
     * Returns true when either status is exactly "0". For example, "1" and "0" gives true, and "1"
     * and "1" gives false. Null or any other value does not count, so two nulls give false.
     */
    public boolean isMigrationRequired() {
        return "0".equals(watchlist_keywords) || "0".equals(read_tutorials);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(watchlist_keywords);
        dest.writeString(read_tutorials);
    }
    
    /**
     * Reads the watchlist value first and the tutorials value second, matching writeToParcel;
     * reversing either side would swap the two statuses.
     */
    LaunchMigration(Parcel parcel) {
        watchlist_keywords = parcel.readString();
        read_tutorials = parcel.readString();
    }
    
    public static final Creator<LaunchMigration> CREATOR = new Creator<LaunchMigration>() {
        @Override
        public LaunchMigration createFromParcel(Parcel source) {
            return new LaunchMigration(source);
        }

        @Override
        public LaunchMigration[] newArray(int size) {
            return new LaunchMigration[size];
        }
    };

}

/*
 * Holds two keyword lists, trend and regular, parsed by Gson and passed through a Parcel as
 * generic arrays.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendedSearchKeywords implements Parcelable, Serializable {

    @SerializedName("trendKeywords")
    private ArrayList<KeyWord> trendKeywords;

    @SerializedName("keywords")
    private ArrayList<KeyWord> keywords;

    public ArrayList<KeyWord> getTrendKeywords() {
        return trendKeywords;
    }

    public void setTrendKeywords(ArrayList<KeyWord> trendKeywords) {
        this.trendKeywords = trendKeywords;
    }

    public ArrayList<KeyWord> getKeywords() {
        return keywords;
    }

    public void setKeywords(ArrayList<KeyWord> keywords) {
        this.keywords = keywords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeArray writes each element with writeValue, so KeyWord must be a type Parcel can
        // write. A null list is written as a length of -1, so it reads back as null.
        parcel.writeArray((trendKeywords != null) ? this.trendKeywords.toArray() : null);
        parcel.writeArray((keywords != null) ? this.keywords.toArray() : null);
    }

    public static final Creator<RecommendedSearchKeywords> CREATOR = new Creator<RecommendedSearchKeywords>() {

        public RecommendedSearchKeywords createFromParcel(Parcel parcel) {
            return new RecommendedSearchKeywords(parcel);
        }

        public RecommendedSearchKeywords[] newArray(int i) {
            return new RecommendedSearchKeywords[i];
        }
    };

    RecommendedSearchKeywords(Parcel parcel) {
        // readArrayList returns an untyped list that is assigned without checking element types,
        // using this class's loader to resolve element classes. Trend keywords are read first to
        // match the write order.
        this.trendKeywords = parcel.readArrayList(this.getClass().getClassLoader());
        this.keywords = parcel.readArrayList(this.getClass().getClassLoader());
    }

    public RecommendedSearchKeywords() {
    }
}

/*
 * Holds one page of related articles split into news, goods and events lists, plus three index
 * strings, all filled by Gson from the JSON keys named in the annotations. The object can be
 * flattened into an Android Parcel and rebuilt from it, and writeToParcel and the Parcel
 * constructor must handle the fields in one fixed order: the three strings first, then the three
 * lists.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RelationalArticles implements Parcelable, Serializable {
    private static final String INDEX_RELATIONAL_ARTICLE = "index:relational_article";

    @SerializedName("olderIndex")
    private String olderIndex;

    @SerializedName("newerIndex")
    private String newerIndex;

    @SerializedName("currentIndex")
    private String currentIndex;

    @SerializedName("news")
    private ArrayList<Article> news;

    @SerializedName("goods")
    private ArrayList<Article> goods;

    @SerializedName("events")
    private ArrayList<Article> events;

    public String getOlderIndex() {
        return olderIndex;
    }

    public void setOlderIndex(String olderIndex) {
        this.olderIndex = olderIndex;
    }

    public String getNewerIndex() {
        return newerIndex;
    }

    public void setNewerIndex(String newerIndex) {
        this.newerIndex = newerIndex;
    }

    public String getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(String currentIndex) {
        this.currentIndex = currentIndex;
    }

    public ArrayList<Article> getNews() {
        return news;
    }

    public void setNews(ArrayList<Article> news) {
        this.news = news;
    }

    public ArrayList<Article> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<Article> goods) {
        this.goods = goods;
    }

    public ArrayList<Article> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<Article> events) {
        this.events = events;
    }

    /* Parcelable */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The constructor reads these back by position, so reordering either side shifts every
        // later field.
        out.writeString(this.olderIndex);
        out.writeString(this.newerIndex);
        out.writeString(this.currentIndex);

        // A null list is written as a null array, which readArrayList turns back into null rather
        // than an empty list. Each element is written through Parcel.writeValue, so it must be a
        // type that method accepts.
        out.writeArray(this.news != null ? this.news.toArray() : null);
        out.writeArray(this.goods != null ? this.goods.toArray() : null);
        out.writeArray(this.events != null ? this.events.toArray() : null);
    }

    public static final Parcelable.Creator<RelationalArticles> CREATOR
            = new Parcelable.Creator<RelationalArticles>() {
        public RelationalArticles createFromParcel(Parcel in) {
            return new RelationalArticles(in);
        }

        public RelationalArticles[] newArray(int size) {
            return new RelationalArticles[size];
        }
    };

    /**
     * Inside this class, only CREATOR calls this constructor, and declaring it leaves the class
     * without a no-argument one. The class's own loader is passed so that list elements of app
     * types can be resolved.
     */
    RelationalArticles(Parcel in) {

        this.olderIndex = in.readString();
        this.newerIndex = in.readString();
        this.currentIndex = in.readString();

        this.news = in.readArrayList(getClass().getClassLoader());
        this.goods = in.readArrayList(getClass().getClassLoader());
        this.events = in.readArrayList(getClass().getClassLoader());
    }
}

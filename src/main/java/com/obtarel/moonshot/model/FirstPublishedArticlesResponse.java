/*
 * Pairs a current index string with one Article, filled by Gson and passable as a Parcelable or a
 * Serializable. writeToParcel writes the index and then the article, and the Parcel constructor,
 * called by FirstPublishedArticlesResponseCreator, reads them back in that order.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FirstPublishedArticlesResponse implements Parcelable, Serializable {

    @SerializedName("currentIndex")
    private String currentIndex;
    
    @SerializedName("article")
    private Article article;

    public static final Parcelable.Creator<FirstPublishedArticlesResponse> CREATOR = new FirstPublishedArticlesResponseCreator();

    public String getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(String currentIndex) {
        this.currentIndex = currentIndex;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currentIndex);
        // The article is written as a nested Parcelable with its class name, and a null article
        // comes back as null.
        dest.writeParcelable(this.article, flags);
    }

    FirstPublishedArticlesResponse(Parcel in) {
        this.currentIndex = in.readString();
        // This class's loader resolves the Article class recorded by writeParcelable; it must be
        // read after the index string.
        this.article = in.readParcelable(this.getClass().getClassLoader());
    }

}

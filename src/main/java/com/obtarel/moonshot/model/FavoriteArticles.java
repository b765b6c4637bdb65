/*
 * Holds one page of favorite articles plus the token for the next page; Gson fills it from JSON,
 * and it is Serializable but not Parcelable.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FavoriteArticles implements Serializable {

    @SerializedName("articles")
    private ArrayList<Article> articles;

    @SerializedName("nextPageToken")
    private String nextPageToken;

    private static final String INDEX_FAVORITE = "index:favorite";

    public FavoriteArticles() {
        // Default construction.
    }

    public ArrayList<Article> getArticles() {
        // On every call, stamps each article with the favorite index, changing the shared Article
        // objects in place. The list must be non-null here, because the loop dereferences it.
        for (Article article: this.articles) {
            article.setIndex(INDEX_FAVORITE);
        }

        return articles;
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

}

/*
 * Holds one page of search results: the article list plus the token Gson reads from the
 * nextPageToken key. Each article is marked with the search index whenever the list is read.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchArticles implements Serializable {
    private static final String INDEX_SEARCH = "index:search";

    @SerializedName("articles")
    private ArrayList<Article> articles;

    @SerializedName("nextPageToken")
    private String nextPageToken;

    /**
     * Tags every article with the search index on each call; returns null if no
     * articles were set.
     */
    public ArrayList<Article> getArticles() {
        if (articles == null) {
            return null;
        }
        // This writes onto the stored Article objects themselves, so the mark stays on them, and a
        // null element would throw NullPointerException.
        for (Article article : articles) {
            article.setIndex(INDEX_SEARCH);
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

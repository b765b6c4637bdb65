/*
 * Holds a page of articles plus currentIndex and olderIndex strings, all parsed by Gson.
 * getArticles stamps currentIndex onto each article before returning the list.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendedArticles implements Serializable {

    @SerializedName("articles")
    private ArrayList<Article> articles;

    @SerializedName("currentIndex")
    private String currentIndex;

    @SerializedName("olderIndex")
    private String olderIndex;

    public String getOlderIndex() {
        return olderIndex;
    }

    public void setOlderIndex(String olderIndex) {
        this.olderIndex = olderIndex;
    }

    public String getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(String currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Changes the shared list in place on every call, so calling setCurrentIndex and then
     * getArticles retags every article. articles must have been set, because the loop reads its
     * size.
     */
    public ArrayList<Article> getArticles() {
        for (int i = 0; i < articles.size(); i++) {
            articles.get(i).setIndex(currentIndex);
        }
        return articles;
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }
}

/*
 * Carries three string values that Gson reads from the news, goods and event keys of a JSON
 * object. It is Serializable and has no logic beyond getters and setters.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavoriteLatestTimes implements Serializable {

    /**
     * Kept as the raw JSON string; nothing here parses it.
     */
    @SerializedName("news")
    private String news;

    @SerializedName("goods")
    private String goods;

    @SerializedName("event")
    private String event;

    public FavoriteLatestTimes() {
        // Default construction.
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

}

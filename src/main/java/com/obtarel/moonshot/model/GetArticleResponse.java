package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The article that a link resolves to.
 */
public class GetArticleResponse implements Serializable {

    @SerializedName("article")
    private Article article;

    public Article getArticle() {
        return article;
    }
}

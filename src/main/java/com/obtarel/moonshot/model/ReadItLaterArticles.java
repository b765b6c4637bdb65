package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Page of saved articles; nextPageToken fetches the following page.
 */
public class ReadItLaterArticles implements Serializable {
	private static final String INDEX_SEARCH = "index:read_it_later";

	@SerializedName("articles")
	private ArrayList<Article> articles;

	@SerializedName("nextPageToken")
	private String nextPageToken;

	/**
	 * Tags every article with INDEX_SEARCH on each call, changing the shared list in place; returns
	 * a new empty list if "articles" was absent from the JSON.
	 */
	public ArrayList<Article> getArticles() {
		if (articles == null) {
			return new ArrayList<Article>();
		}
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

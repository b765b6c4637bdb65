/*
 * Wraps the "presents" JSON list for Gson. setArticles replaces that same list, and getPresents
 * returns null if the key was absent.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PresentArticles implements Serializable {
	
	@SerializedName("presents")
	private ArrayList<Present> presents;

	public ArrayList<Present> getPresents() {
		return presents;
	}

	public void setArticles(ArrayList<Present> articles) {
		this.presents = articles;
	}
}

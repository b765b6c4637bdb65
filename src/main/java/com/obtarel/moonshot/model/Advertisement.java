package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An advertisement shown among the games of the game center.
 */
public class Advertisement implements Serializable {

    @SerializedName("imageUrl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}

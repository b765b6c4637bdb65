package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image of an article; displayType is "zoom" or "fit", dominantColor six hex digits without '#'.
 */
public class Image implements Serializable {

    @SerializedName("url")
    private String url;

    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;

    @SerializedName("displayType")
    private String displayType;

    @SerializedName("dominantColor")
    private String dominantColor;

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getDominantColor() {
        return dominantColor;
    }
}

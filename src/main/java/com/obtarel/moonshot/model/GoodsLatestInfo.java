package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Current price, points and stock of a goods article; price is an integer kept as a string.
 */
public class GoodsLatestInfo implements Serializable {

    @SerializedName("price")
    private String price;

    @SerializedName("point")
    private String point;

    @SerializedName("status")
    private String status;

    public String getPrice() {
        return price;
    }

    public String getPoint() {
        return point;
    }

    public String getStatus() {
        return status;
    }
}

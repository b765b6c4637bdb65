/*
 * Holds the result that Gson reads after a gacha transaction finishes: a gift plus two point
 * values kept as strings.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

public class FinishGachaTransactionResponse {
    
    @SerializedName("gift")
    private Gift gift;

    /**
     * Has no SerializedName, so Gson matches the JSON keys usedPoint and point to the field names
     * directly.
     */
    private String usedPoint;

    private String point;

    public FinishGachaTransactionResponse() {
        // Default construction.
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public String getUsedPoint() {
        return usedPoint;
    }

    public void setUsedPoint(String usedPoint) {
        this.usedPoint = usedPoint;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

}

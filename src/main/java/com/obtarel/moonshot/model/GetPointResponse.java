/*
 * Holds the point total and its expiry exactly as strings from the "totalPoint" and "expiresAt"
 * JSON keys. Nothing here parses them, so callers must convert them and handle null or malformed
 * values.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

public class GetPointResponse {
    @SerializedName("totalPoint")
    private String totalPoint;

    @SerializedName("expiresAt")
    private String expiresAt;
    
    public String getTotalPoint() {
        return totalPoint;
    }
    
    public void setTotalPoint(String totalPoint) {
        this.totalPoint = totalPoint;
    }
    
    public String getExpiresAt() {
        return expiresAt;
    }
    
    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }
}

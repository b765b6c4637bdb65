/*
 * Read-only Gson holder pairing an activity type with its reward: point is a number kept as a
 * string, badge a nested Badge, and either is null when the JSON omits it.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reward granted for an activity: a point or a badge.
 */
public class Bonuse implements Serializable {

    @SerializedName("bonusType")
    private String bonusType;

    @SerializedName("actType")
    private String actType;

    @SerializedName("point")
    private String point;

    @SerializedName("badge")
    private Badge badge;

    public String getBonusType() {
        return bonusType;
    }

    public String getActType() {
        return actType;
    }

    public String getPoint() {
        return point;
    }

    public Badge getBadge() {
        return badge;
    }
}

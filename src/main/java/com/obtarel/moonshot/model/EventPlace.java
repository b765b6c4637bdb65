/*
 * Gson fills one place from a response's id, name, address, coordinates and map URLs, and the
 * class exposes them only through getters, so a place stays read-only once parsed.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Place of an event article; placeId "0" means none.
 */
public class EventPlace implements Serializable {

    @SerializedName("placeId")
    private String placeId;

    @SerializedName("placeName")
    private String placeName;

    @SerializedName("address")
    private String address;

    /**
     * A latitude or longitude missing from the JSON stays at 0.0, since a primitive can't be null,
     * so a zero coordinate alone does not mark a missing place.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("mapAppUrl")
    private String mapAppUrl;

    @SerializedName("mapWebUrl")
    private String mapWebUrl;

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMapAppUrl() {
        return mapAppUrl;
    }

    public String getMapWebUrl() {
        return mapWebUrl;
    }
}

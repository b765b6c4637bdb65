/*
 * Carries the list of TasteVector entries that Gson reads from a response.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SendCalibrationCategoriesResponse {

    /**
     * The JSON key is singular even though the field holds a list.
     */
    @SerializedName("tasteVector")
    private ArrayList<TasteVector> tasteVectors;

    public ArrayList<TasteVector> getTasteVectors() {
        return tasteVectors;
    }

    public void setTasteVectors(ArrayList<TasteVector> tasteVectors) {
        this.tasteVectors = tasteVectors;
    }
}

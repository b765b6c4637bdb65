/*
 * Holds the "remained" JSON array. Its element type is Void, so any entry can only be null and the
 * list's size is the main thing it carries.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KpiLogResponse {
    @SerializedName("remained")
    private ArrayList<Void> remained;

    public ArrayList<Void> getRemained() {
        return remained;
    }

    public void setRemained(ArrayList<Void> remained) {
        this.remained = remained;
    }

}

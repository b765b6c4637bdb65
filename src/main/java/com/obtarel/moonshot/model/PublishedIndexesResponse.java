package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Publish indexes of the home tabs, newest first.
 */
public class PublishedIndexesResponse implements Serializable {

    @SerializedName("indexes")
    private ArrayList<String> indexes;

    public ArrayList<String> getIndexes() {
        return indexes;
    }
}

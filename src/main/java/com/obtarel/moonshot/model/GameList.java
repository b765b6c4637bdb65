/*
 * Gson fills the game center's games and advertisements from one response, and either getter
 * returns null when its field is missing from the JSON.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Games and advertisements of the game center.
 */
public class GameList implements Serializable {

    @SerializedName("games")
    private ArrayList<Game> games;

    @SerializedName("advertisements")
    private ArrayList<Advertisement> advertisements;

    public ArrayList<Game> getGames() {
        return games;
    }

    public ArrayList<Advertisement> getAdvertisements() {
        return advertisements;
    }
}

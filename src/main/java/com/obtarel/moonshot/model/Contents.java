/*
 * A content model with an image URL, shared text, a voice URL, a character name and voice text.
 * Gson fills it from JSON, and it passes between components as a Parcelable or a Serializable.
 * writeToParcel and the Parcel constructor, used by ContentsCreator, handle the five strings in
 * one fixed order.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Contents implements Parcelable, Serializable {

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("sharedText")
    private String sharedText;

    @SerializedName("voiceUrl")
    private String voiceUrl;

    @SerializedName("characterName")
    private String characterName;

    @SerializedName("voiceText")
    private String voiceText;

    public static final Parcelable.Creator<Contents> CREATOR = new ContentsCreator();

    /**
     * Needs no arguments so that Gson can create an instance and then set the fields from JSON.
     */
    public Contents() {
        // Default construction.
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSharedText() {
        return sharedText;
    }

    public void setSharedText(String sharedText) {
        this.sharedText = sharedText;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getCharacterName() {
        return characterName;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls are written as empty strings, so a parcel round trip turns any missing field into
        // "" instead of null.
        dest.writeString(imageUrl == null ? "" : imageUrl);
        dest.writeString(sharedText == null ? "" : sharedText);
        dest.writeString(voiceUrl == null ? "" : voiceUrl);
        dest.writeString(characterName == null ? "" : characterName);
        dest.writeString(voiceText == null ? "" : voiceText);
    }

    /**
     * Reads the five strings in the order they were written; after a round trip none is null,
     * because writeToParcel replaced nulls.
     */
    Contents(Parcel in) {
        imageUrl = in.readString();
        sharedText = in.readString();
        voiceUrl = in.readString();
        characterName = in.readString();
        voiceText = in.readString();
    }
}

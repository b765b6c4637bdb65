/*
 * An end card model with ten string fields, running from publish index and title to shared text
 * and shared URL. Gson fills it from JSON, and it can be passed as a Parcelable or a Serializable.
 * writeToParcel writes the fields in declaration order and the public Parcel constructor reads
 * them back in that order, so the two must be edited together. EndCardCreator calls that
 * constructor when the platform unparcels an EndCard.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EndCard implements Parcelable, Serializable {

    /**
     * Held as a string as it arrives, so any numeric use needs parsing by the caller.
     */
    @SerializedName("publishIndex")
    private String publishIndex;
    
    @SerializedName("endCardId")
    private String endCardId;
    
    @SerializedName("title")
    private String title;
    
    @SerializedName("creator")
    private String creator;
    
    @SerializedName("buttonText")
    private String buttonText;
    
    @SerializedName("thumbnailImageUrl")
    private String thumbnailImageUrl;
    
    @SerializedName("url")
    private String url;
    
    @SerializedName("imageUrl")
    private String imageUrl;
    
    @SerializedName("sharedText")
    private String sharedText;
    
    @SerializedName("sharedUrl")
    private String sharedUrl;
    
    /**
     * Parcelable requires a static field with this exact name; the platform uses it to rebuild
     * EndCard instances.
     */
    public static final Parcelable.Creator<EndCard> CREATOR = new EndCardCreator();

    public String getPublishIndex() {
        return publishIndex;
    }

    public void setPublishIndex(String publishIndex) {
        this.publishIndex = publishIndex;
    }

    public String getEndCardId() {
        return endCardId;
    }

    public void setEndCardId(String endCardId) {
        this.endCardId = endCardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getSharedUrl() {
        return sharedUrl;
    }

    public void setSharedUrl(String sharedUrl) {
        this.sharedUrl = sharedUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls pass through writeString unchanged, unlike in Contents, so a missing field stays
        // null after a round trip.
        dest.writeString(publishIndex);
        dest.writeString(endCardId);
        dest.writeString(title);
        dest.writeString(creator);
        dest.writeString(buttonText);
        dest.writeString(thumbnailImageUrl);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(sharedText);
        dest.writeString(sharedUrl);
    }

    /**
     * Public, unlike the other Parcel constructors here, so code outside the package can also
     * build an EndCard from a Parcel. Its ten reads must mirror writeToParcel exactly, since a
     * single swap misassigns every later field.
     */
    public EndCard(Parcel in) {
        publishIndex = in.readString();
        endCardId = in.readString();
        title = in.readString();
        creator = in.readString();
        buttonText = in.readString();
        thumbnailImageUrl = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        sharedText = in.readString();
        sharedUrl = in.readString();
    }
}

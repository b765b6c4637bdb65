/*
 * Holds eleven URL strings that Gson reads from JSON, and passes them between Android components
 * as a Parcel. Gson fills each field from the key in its annotation, and the getters and setters
 * expose the fields unchanged. writeToParcel and the Parcel constructor move the fields in one
 * fixed order that both sides must share. CREATOR is the entry point Android uses to rebuild an
 * instance from a Parcel.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LaunchUrls implements Parcelable {

    /**
     * Gson matches each field to the JSON key in its annotation, so renaming a field in Java does
     * not change which key fills it. A key missing from the JSON leaves its field null.
     */
    @SerializedName("landing")
    private String landing;

    @SerializedName("help")
    private String help;

    @SerializedName("tos")
    private String tos;

    @SerializedName("privacyPolicy")
    private String privacyPolicy;

    @SerializedName("staffRoll")
    private String staffRoll;

    @SerializedName("aboutGift")
    private String aboutGift;

    @SerializedName("aboutGame")
    private String aboutGame;

    @SerializedName("friendInvite")
    private String friendInvite;

    @SerializedName("authTwitter")
    private String authTwitter;

    @SerializedName("authFacebook")
    private String authFacebook;

    @SerializedName("authGoogleplus")
    private String authGoogleplus;

    public String getLanding() {
        return landing;
    }

    public void setLanding(String landing) {
        this.landing = landing;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getTos() {
        return tos;
    }

    public void setTos(String tos) {
        this.tos = tos;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getStaffRoll() {
        return staffRoll;
    }

    public void setStaffRoll(String staffRoll) {
        this.staffRoll = staffRoll;
    }

    public String getAboutGift() {
        return aboutGift;
    }

    public void setAboutGift(String aboutGift) {
        this.aboutGift = aboutGift;
    }

    public String getAboutGame() {
        return aboutGame;
    }

    public void setAboutGame(String aboutGame) {
        this.aboutGame = aboutGame;
    }

    public String getFriendInvite() {
        return friendInvite;
    }

    public void setFriendInvite(String friendInvite) {
        this.friendInvite = friendInvite;
    }

    public String getAuthTwitter() {
        return authTwitter;
    }

    public void setAuthTwitter(String authTwitter) {
        this.authTwitter = authTwitter;
    }

    public String getAuthFacebook() {
        return authFacebook;
    }

    public void setAuthFacebook(String authFacebook) {
        this.authFacebook = authFacebook;
    }

    public String getAuthGoogleplus() {
        return authGoogleplus;
    }

    public void setAuthGoogleplus(String authGoogleplus) {
        this.authGoogleplus = authGoogleplus;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, since every field is a plain string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the fields in declaration order, and the Parcel constructor reads them back by
        // position. Adding, removing or reordering a field here needs the same change there. A
        // null field is written as a null string and reads back as null.
        parcel.writeString(this.landing);
        parcel.writeString(this.help);
        parcel.writeString(this.tos);
        parcel.writeString(this.privacyPolicy);
        parcel.writeString(this.staffRoll);
        parcel.writeString(this.aboutGift);
        parcel.writeString(this.aboutGame);
        parcel.writeString(this.friendInvite);
        parcel.writeString(this.authTwitter);
        parcel.writeString(this.authFacebook);
        parcel.writeString(this.authGoogleplus);
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size typed arrays when
     * unmarshalling. The field must stay public, static and named CREATOR.
     */
    public static final Creator<LaunchUrls> CREATOR = new Creator<LaunchUrls>() {

        public LaunchUrls createFromParcel(Parcel parcel) {
            return new LaunchUrls(parcel);
        }

        public LaunchUrls[] newArray(int i) {
            return new LaunchUrls[i];
        }
    };

    LaunchUrls(Parcel parcel) {
        // Reads the strings in the exact order writeToParcel wrote them, landing first and
        // authGoogleplus last. Reading one out of place would shift every later value into the
        // wrong field.
        this.landing = parcel.readString();
        this.help = parcel.readString();
        this.tos = parcel.readString();
        this.privacyPolicy = parcel.readString();
        this.staffRoll = parcel.readString();
        this.aboutGift = parcel.readString();
        this.aboutGame = parcel.readString();
        this.friendInvite = parcel.readString();
        this.authTwitter = parcel.readString();
        this.authFacebook = parcel.readString();
        this.authGoogleplus = parcel.readString();
    }
}

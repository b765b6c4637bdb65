/*
 * Gathers a set of values from one JSON response: user and calibration flags as strings, an update
 * status string, nested migration and URL objects, and three string lists. The boolean helpers
 * compare the raw strings with constants, so a null or unexpected value reads as false.
 * writeToParcel and the Parcel constructor move the nine fields in the same fixed order and must
 * be changed together.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Launch implements Parcelable {
    /**
     * This is the single string that isExistsUser and isCalibrated treat as true. superWhite has
     * no such helper and stays a raw string.
     */
    private static final String VALUE_TRUE = "1";
    /**
     * These are the expected values of update. isUpdateRequired and isUpdateRecommended each match
     * one of them, so "none", null or any other string makes both return false.
     */
    public static final String UPDATE_STATUS_NONE = "none";
    public static final String UPDATE_STATUS_RECOMMENDED = "recommended";
    public static final String UPDATE_STATUS_REQUIRED = "required";

    @SerializedName("existsUser")
    private String existsUser;
    
    @SerializedName("superWhite")
    private String superWhite;
    
    @SerializedName("isCalibrated")
    private String isCalibrated;
    
    @SerializedName("migration")
    private LaunchMigration migration;

    @SerializedName("urls")
    private LaunchUrls urls;

    @SerializedName("update")
    private String update;

    @SerializedName("qrImages")
    private ArrayList<String> qrImages;

    @SerializedName("chaoticWords")
    private List<String> chaoticWords;

    @SerializedName("readTutorials")
    private List<String> readTutorials;

    public String getExistsUser() {
        return existsUser;
    }

    public void setExistsUser(String existsUser) {
        this.existsUser = existsUser;
    }

    public boolean isExistsUser() {
        return VALUE_TRUE.equals(existsUser);
    }

    public String getSuperWhite() {
        return superWhite;
    }

    public void setSuperWhite(String superWhite) {
        this.superWhite = superWhite;
    }

    public String getIsCalibrated() {
        return isCalibrated;
    }

    public void setIsCalibrated(String isCalibrated) {
        this.isCalibrated = isCalibrated;
    }
    
    public boolean isCalibrated() {
        return VALUE_TRUE.equals(isCalibrated);
    }
    
    public LaunchMigration getMigration() {
        return migration;
    }

    public void setMigration(LaunchMigration migration) {
        this.migration = migration;
    }

    public LaunchUrls getUrls() {
        return urls;
    }

    public void setUrls(LaunchUrls urls) {
        this.urls = urls;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public ArrayList<String> getQrImages() {
        return qrImages;
    }

    public void setQrImages(ArrayList<String> qrImages) {
        this.qrImages = qrImages;
    }
    
    /**
     * An update of "required" gives true here and false from isUpdateRecommended. The two can
     * never both be true, since they test one field against different constants.
     */
    public boolean isUpdateRequired() {
        return UPDATE_STATUS_REQUIRED.equals(update);
    }

    public boolean isUpdateRecommended() {
        return UPDATE_STATUS_RECOMMENDED.equals(update);
    }

    public List<String> getChaoticWords() {
        return chaoticWords;
    }

    public void setChaoticWords(List<String> chaoticWords) {
        this.chaoticWords = chaoticWords;
    }

    public List<String> getReadTutorials() {
        return readTutorials;
    }

    public void setReadTutorials(List<String> readTutorials) {
        this.readTutorials = readTutorials;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(existsUser);
        dest.writeString(superWhite);
        dest.writeString(isCalibrated);
        // writeParcelable stores the class name with the data, so a null migration or urls comes
        // back as null. On read, their classes are found with this class's loader.
        dest.writeParcelable(migration, flags);
        dest.writeParcelable(urls, flags);
        dest.writeString(update);
        // writeStringList writes a null list as a marker that createStringArrayList reads back as
        // null. A non-null list of any List type comes back as an ArrayList.
        dest.writeStringList(qrImages);
        dest.writeStringList(chaoticWords);
        dest.writeStringList(readTutorials);
    }
    
    Launch(Parcel parcel) {
        existsUser = parcel.readString();
        superWhite = parcel.readString();
        isCalibrated = parcel.readString();
        // Reads must follow writeToParcel's order exactly, with migration and urls between
        // isCalibrated and update.
        migration = parcel.readParcelable(getClass().getClassLoader());
        urls = parcel.readParcelable(getClass().getClassLoader());
        update = parcel.readString();
        qrImages = parcel.createStringArrayList();
        chaoticWords = parcel.createStringArrayList();
        readTutorials = parcel.createStringArrayList();
    }
    
    public static final Creator<Launch> CREATOR = new Creator<Launch>() {
        @Override
        public Launch createFromParcel(Parcel source) {
            return new Launch(source);
        }

        @Override
        public Launch[] newArray(int size) {
            return new Launch[size];
        }
    };

}

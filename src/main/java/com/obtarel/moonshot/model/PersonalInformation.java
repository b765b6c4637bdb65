/*
 * Gson fills the user's sex, country code and birth year, all kept as strings, the year included;
 * with getters only, the object is read-only after parsing.
 */
package com.obtarel.moonshot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Personal information the user registered.
 */
public class PersonalInformation implements Serializable {

    @SerializedName("sex")
    private String sex;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("birthYear")
    private String birthYear;

    public String getSex() {
        return sex;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getBirthYear() {
        return birthYear;
    }
}

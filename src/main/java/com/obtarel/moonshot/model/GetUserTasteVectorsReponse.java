/*
 * Maps the JSON "result" array onto a TasteVector list and can pass that list through a Parcel as
 * a generic array.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetUserTasteVectorsReponse implements Parcelable {
    /**
     * The JSON key is "result" rather than the field name. The field is package-private, so
     * classes in this package can read it without the getter.
     */
    @SerializedName("result")
    ArrayList<TasteVector> tasteVectors;

    public ArrayList<TasteVector> getTasteVectors() {
        return tasteVectors;
    }

    public void setTasteVectors(ArrayList<TasteVector> tasteVectors) {
        this.tasteVectors = tasteVectors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Elements go through Parcel's generic value writer, so TasteVector must be a type it
        // supports. A null list is written as a null array and reads back as null.
        dest.writeArray(tasteVectors != null ? tasteVectors.toArray() : null);
    }
    
    GetUserTasteVectorsReponse(Parcel parcel) {
        // The unchecked cast trusts the parcel to hold TasteVector elements, and this class's
        // loader resolves their classes.
        tasteVectors = (ArrayList<TasteVector>) parcel.readArrayList(getClass().getClassLoader());
    }
    
    public static final Creator<GetUserTasteVectorsReponse> CREATOR = new Creator<GetUserTasteVectorsReponse>() {
        @Override
        public GetUserTasteVectorsReponse createFromParcel(Parcel source) {
            return new GetUserTasteVectorsReponse(source);
        }

        @Override
        public GetUserTasteVectorsReponse[] newArray(int size) {
            return new GetUserTasteVectorsReponse[size];
        }
    };
}

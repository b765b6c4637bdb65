/*
 * Holds two Banner lists that Gson fills from the "menu" and "articleList" JSON keys. They are
 * flattened into a Parcel as generic arrays, and the Parcel constructor reads them back in the
 * same order, menu first.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBannersResponse implements Parcelable, Serializable {
    @SerializedName("menu")
    private ArrayList<Banner> menu;
    
    @SerializedName("articleList")
    private ArrayList<Banner> articleList;

    public ArrayList<Banner> getMenu() {
        return menu;
    }

    public void setMenu(ArrayList<Banner> menu) {
        this.menu = menu;
    }

    public ArrayList<Banner> getArticleList() {
        return articleList;
    }

    public void setArticleList(ArrayList<Banner> articleList) {
        this.articleList = articleList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeArray stores each element through Parcel's generic value writer, so Banner must be
        // a type that writer supports. A null list is written as a null array, and readArrayList
        // returns null for it.
        dest.writeArray(menu != null ? menu.toArray() : null);
        dest.writeArray(articleList != null ? articleList.toArray() : null);
    }
    
    GetBannersResponse(Parcel parcel) {
        // This class's loader resolves the element classes. The cast is unchecked, so a wrong
        // element type only shows up when an element is used.
        menu = (ArrayList<Banner>) parcel.readArrayList(getClass().getClassLoader());
        articleList = (ArrayList<Banner>) parcel.readArrayList(getClass().getClassLoader());
    }
    
    public static final Creator<GetBannersResponse> CREATOR = new Creator<GetBannersResponse>() {
        @Override
        public GetBannersResponse createFromParcel(Parcel source) {
            return new GetBannersResponse(source);
        }

        @Override
        public GetBannersResponse[] newArray(int size) {
            return new GetBannersResponse[size];
        }
    };
}

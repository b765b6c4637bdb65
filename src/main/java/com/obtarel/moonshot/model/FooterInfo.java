/*
 * Carries a selected Footer constant, a boolean flag and an int count, filled from JSON through
 * Gson annotations or rebuilt from a Parcel. writeToParcel and the Parcel constructor must keep
 * the same three-int order, with the selected footer first.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtarel.moonshot.ui.activity.HomeActivity.Footer;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FooterInfo implements Parcelable, Serializable {
    @SerializedName("selectedFooterNumber")
    private Footer selectedFooter;
    
    @SerializedName("isFavoriteNew")
    private boolean isFavoriteNew;
    
    @SerializedName("noticeCount")
    private int noticeCount;

    public Footer getSelectedFooter() {
        return selectedFooter;
    }

    public void setSelectedFooter(Footer selectedFooter) {
        this.selectedFooter = selectedFooter;
    }
    
    public boolean isFavoriteNew() {
        return isFavoriteNew;
    }

    public void setIsFavoriteNew(boolean isFavoriteNew) {
        this.isFavoriteNew = isFavoriteNew;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum travels as its ordinal. A null selection is written as 0, so it reads back as
        // the first Footer constant rather than null.
        dest.writeInt(selectedFooter != null ? selectedFooter.ordinal() : 0);
        // The boolean is stored as an int, 1 for true and 0 for false, and the constructor
        // reverses this by comparing against 1.
        dest.writeInt(isFavoriteNew ? 1 : 0);
        dest.writeInt(noticeCount);
    }
    
    FooterInfo(Parcel parcel) {
        int selectedFooterNum = parcel.readInt();
        // An ordinal outside 0..values().length-1 falls back to Footer.Home. With five constants,
        // for example, a stored 7 or -1 gives Home, while 2 gives values()[2]. Because ordinals
        // are positional, reordering Footer's constants changes what stored values mean.
        this.selectedFooter = (-1 < selectedFooterNum && selectedFooterNum < Footer.values().length) ? Footer.values()[selectedFooterNum] : Footer.Home;
        this.isFavoriteNew = parcel.readInt() == 1 ? true : false;
        this.noticeCount = parcel.readInt();
    }

    public FooterInfo() {}
    
    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel, and it delegates to the package-private Parcel constructor.
     */
    public static final Creator<FooterInfo> CREATOR = new Creator<FooterInfo>() {
        @Override
        public FooterInfo createFromParcel(Parcel source) {
            return new FooterInfo(source);
        }

        @Override
        public FooterInfo[] newArray(int size) {
            return new FooterInfo[size];
        }
    };

}

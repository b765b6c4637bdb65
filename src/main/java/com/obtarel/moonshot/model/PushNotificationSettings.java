/*
 * Holds two int settings that Gson reads from the keys DelaySecond and isIncludeTitle, and passes
 * them through a Parcel as two ints in that order.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushNotificationSettings implements Parcelable, Serializable {

	@SerializedName("DelaySecond")
	private int DelaySecond;

	/**
	 * Stored as an int rather than a boolean. A missing key leaves either field at 0.
	 */
	@SerializedName("isIncludeTitle")
	private int isIncludeTitle;
	
	public int getDelaySecond() {
		return DelaySecond;
	}

	public void setDelaySecond(int delaySecond) {
		DelaySecond = delaySecond;
	}

	public int getIsIncludeTitle() {
		return isIncludeTitle;
	}

	public void setIsIncludeTitle(int isIncludeTitle) {
		this.isIncludeTitle = isIncludeTitle;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// DelaySecond is written first and isIncludeTitle second, and the Parcel constructor reads
		// them in that order. Swapping either side would swap the two values.
		dest.writeInt(this.DelaySecond);
		dest.writeInt(this.isIncludeTitle);
	}
	
    PushNotificationSettings(Parcel in) {
    	this.DelaySecond = in.readInt();
    	this.isIncludeTitle = in.readInt();
    }
    
    public static final Parcelable.Creator<PushNotificationSettings> CREATOR = new Parcelable.Creator<PushNotificationSettings>() {
        public PushNotificationSettings createFromParcel(Parcel source) {
            return new PushNotificationSettings(source);
        }

        public PushNotificationSettings[] newArray(int size) {
            return new PushNotificationSettings[size];
        }
    };
}

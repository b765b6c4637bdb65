/*
 * A banner model filled by Gson from JSON, and passable between components as a Parcelable or a
 * Serializable. The action field is a plain string, and the ACTION_ constants name the values this
 * code defines for it. writeToParcel and the package-private Parcel constructor share one field
 * order, five strings then an int, and BannerCreator rebuilds instances through that constructor.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Parcelable, Serializable {

    @SerializedName("bannerId")
    private String bannerId;
    @SerializedName("title")
    private String title;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("action")
    private String action;
    @SerializedName("url")
    private String url;
    /**
     * A primitive int, so a missing JSON key leaves it at 0 rather than null.
     */
    @SerializedName("rotationSecond")
    private int rotationSecond;

    /**
     * Parcelable requires a static field with this exact name; it delegates to BannerCreator.
     */
    public static final Parcelable.Creator<Banner> CREATOR = new BannerCreator();
    /**
     * Named values for the action field; because the field itself is a plain string, JSON can
     * still carry a value not listed here.
     */
    public static final String ACTION_ABOUT_APP = "about_app";
    public static final String ACTION_BROWSER = "browser";
    public static final String ACTION_FRIEND_INVITE = "friend_invite";
    public static final String ACTION_GAME_CENTER = "game_center";
    public static final String ACTION_PRESENT_LIST = "present_list";
    public static final String ACTION_REVIEW = "review";
    public static final String ACTION_USER_INFO_REGISTER = "user_info_register";
    public static final String ACTION_USER_SETTING_ACCOUNT = "user_setting_account";
    public static final String ACTION_USER_SETTING_CHAOTIC_WORD = "user_setting_chaotic_word";
    public static final String ACTION_USER_SETTING_DELETE_USER = "user_setting_delete_user";
    public static final String ACTION_USER_SETTING_DISALLOW_SPOILER = "user_setting_disallow_spoiler";
    public static final String ACTION_USER_SETTING_NG_FEED = "user_setting_ng_feed";
    public static final String ACTION_USER_SETTING_POPULAR_HEADERS = "user_setting_popular_headers";
    public static final String ACTION_USER_SETTING_PUSH_NOTIFICATION = "user_setting_push_notification";
    public static final String ACTION_WEBVIEW = "webview";

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRotationSecond() {
        return rotationSecond;
    }

    public void setRotationSecond(int rotationSecond) {
        this.rotationSecond = rotationSecond;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerId);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(action);
        dest.writeString(url);
        // Written last as an int, so the constructor must read it last with readInt to stay
        // aligned.
        dest.writeInt(rotationSecond);
    }

    /**
     * Reads the five strings and then the int in writeToParcel's order; any mismatch misaligns
     * every value that follows.
     */
    Banner(Parcel in) {
        bannerId = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        action = in.readString();
        url = in.readString();
        rotationSecond = in.readInt();
    }
}

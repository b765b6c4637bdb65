/*
 * Describes one notice: an int type matched against the constants below, its text, either a URL or
 * an int image resource id, and an optional EndCard. It carries these across components as a
 * Parcel. The two public constructors differ only in which image source they set, leaving the
 * other null or zero. writeToParcel and the Parcel constructor share one field order that includes
 * the nested EndCard.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationEntry implements Parcelable {

    // type = 1 endcard
    public static final int TYPE_NOTIFICATION_ENDCARD = 1;
    // type = 2 丸いポイント
    public static final int TYPE_NOTIFICATION_POINT = 2;
    // type = 3 プレゼントBOX Badge
    public static final int TYPE_NOTIFICATION_BADGE = 3;
    // type = 4 アプリアップデート
    public static final int TYPE_NOTIFICATION_UPDATE = 4;
    // type = 5 ゲームあそべるよ
    public static final int TYPE_NOTIFICATION_YOU_CAN_PLAY_GAME = 5;

    private int noticeType;
    private String noticeText;
    private String noticeUrl;
    private int imageResourceId;
    private EndCard endCard;

    /**
     * URL form: imageResourceId is set to 0, so an entry built here reports 0 from
     * getImageResourceId.
     */
    public NotificationEntry(int noticeType, String noticeText, String noticeUrl, EndCard endCard) {
        this.noticeType = noticeType;
        this.noticeText = noticeText;
        this.noticeUrl = noticeUrl;
        this.endCard = endCard;
        imageResourceId = 0;
    }

    /**
     * Resource-id form: noticeUrl is set to null, the counterpart of the 0 that the URL
     * constructor stores.
     */
    public NotificationEntry(int noticeType, String noticeText, int resourceId, EndCard endCard) {
        this.noticeType = noticeType;
        this.noticeText = noticeText;
        this.noticeUrl = null;
        this.endCard = endCard;
        imageResourceId = resourceId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public EndCard getEndCard() {
        return endCard;
    }

    public void setEndCard(EndCard endCard) {
        this.endCard = endCard;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order noticeType, noticeText, noticeUrl, endCard, imageResourceId, and the
        // Parcel constructor reads in that same order. writeParcelable records the EndCard's class
        // name before its contents, or a null marker when endCard is null, and passes flags on to
        // it.
        dest.writeInt(this.noticeType);
        dest.writeString(this.noticeText);
        dest.writeString(this.noticeUrl);
        dest.writeParcelable(this.endCard, flags);
        dest.writeInt(this.imageResourceId);
    }

    public NotificationEntry(Parcel in) {
        // Reads back by position in the order writeToParcel used, so the ints and strings land in
        // the same fields they came from.
        this.noticeType = in.readInt();
        this.noticeText = in.readString();
        this.noticeUrl = in.readString();
        // EndCard's own class loader is passed so its class can be found when unmarshalling;
        // endCard may be null when null was written.
        this.endCard = in.readParcelable(EndCard.class.getClassLoader());
        this.imageResourceId = in.readInt();
    }

    public static final Parcelable.Creator<NotificationEntry> CREATOR = new Parcelable.Creator<NotificationEntry>() {
        public NotificationEntry createFromParcel(Parcel source) {
            return new NotificationEntry(source);
        }

        public NotificationEntry[] newArray(int size) {
            return new NotificationEntry[size];
        }
    };
}

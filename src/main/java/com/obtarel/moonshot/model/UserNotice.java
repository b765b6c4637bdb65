/*
 * Describes one user notice: ids, a cast and notice type, title, image URL, an unread flag, an
 * integer creation time and a nested UserNoticeData. Gson fills the fields from the annotated
 * keys, and the public constants name string values for the noticeType, castType and unread
 * fields. writeToParcel and the Parcel constructor move the same eight fields in the same order,
 * with the nested data flattened as its own Parcelable.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserNotice implements Parcelable, Serializable {

    public static final String NOTICE_TYPE_DEFAULT = "default";
    public static final String NOTICE_TYPE_END_CARD = "end_card";
    public static final String NOTICE_TYPE_REVIEW = "review";
    public static final String NOTICE_TYPE_INVITE = "friend_invite";
    public static final String NOTICE_TYPE_GAME_CENTER = "game_center";
    public static final String NOTICE_TYPE_BADGE = "badge";
    public static final String NOTICE_TYPE_WEB = "web";
    public static final String NOTICE_TYPE_USER_INFO_REGISTER = "user_info_register";
    public static final String NOTICE_TYPE_PRESENT_LIST = "present_list";

    public static final String CAST_TYPE_DEFAULT = "default";
    public static final String CAST_TYPE_BROADCAST = "broadcast";

    public static final String UNREAD_NO = "0";
    public static final String UNREAD_YES = "1";

    @SerializedName("noticeId")
    private String noticeId;

    @SerializedName("castType")
    private String castType;

    @SerializedName("noticeType")
    private String noticeType;

    @SerializedName("title")
    private String title;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("unread")
    private String unread;

    /**
     * Held as a Java int, so the range tops out at 2147483647; it goes through the Parcel with
     * writeInt and readInt.
     */
    @SerializedName("createdAt")
    private int createdAt;

    @SerializedName("data")
    private UserNoticeData data;

    /**
     * Declared explicitly because the Parcel constructor would otherwise remove the implicit
     * no-argument one, so code can still build an empty notice and fill it through the setters.
     */
    public UserNotice() {
    }


    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getCastType() {
        return castType;
    }

    public void setCastType(String castType) {
        this.castType = castType;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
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

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public UserNoticeData getData() {
        return data;
    }

    public void setData(UserNoticeData data) {
        this.data = data;
    }

    /* Parcelable */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The order here is a contract with the Parcel constructor, which reads six strings, then
        // the int, then the nested object. A new field must be added at the same position on both
        // sides.
        out.writeString(noticeId);
        out.writeString(castType);
        out.writeString(noticeType);
        out.writeString(title);
        out.writeString(imageUrl);
        out.writeString(unread);
        out.writeInt(createdAt);
        // writeParcelable records the class name before the contents, or a null marker when data
        // is null, so readParcelable can rebuild the right type or return null.
        out.writeParcelable(data, flags);
    }

    public static final Creator<UserNotice> CREATOR
            = new Creator<UserNotice>() {
        public UserNotice createFromParcel(Parcel in) {
            return new UserNotice(in);
        }

        public UserNotice[] newArray(int size) {
            return new UserNotice[size];
        }
    };

    UserNotice(Parcel in) {
        noticeId = in.readString();
        castType = in.readString();
        noticeType = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        unread = in.readString();
        createdAt = in.readInt();
        // The class's own loader lets readParcelable find UserNoticeData by the name stored in the
        // Parcel.
        data = in.readParcelable(getClass().getClassLoader());
    }
}

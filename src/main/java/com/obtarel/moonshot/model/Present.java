/*
 * Holds one present (gift code, image or voice item) with its display, sharing and read-state
 * fields; Gson fills it and it travels through a Parcel. Category and type are plain strings
 * compared with the constants below. Flags such as sharable and unread also stay raw strings.
 * writeToParcel and the Parcel constructor share a fixed order of seventeen values, in which
 * expiresAt is the only int.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Present implements Parcelable, Serializable {

	/**
	 * The first three constants are word values and the last three are numeric strings. All are
	 * Strings, so any comparison against them needs equals rather than ==.
	 */
	public static final String PRESENT_CATEGORY_IMAGE = "image";
	public static final String PRESENT_CATEGORY_GIFT_CODE = "giftCode";
	public static final String PRESENT_CATEGORY_VOICE = "voice";
	public static final String PRESENT_TYPE_GIFT_CODE = "1";
	public static final String PRESENT_TYPE_IMAGE = "2";
	public static final String PRESENT_TYPE_VOICE = "3";

	@SerializedName("presentId")
	private String presentId;

	@SerializedName("presentTypeId")
	private String presentTypeId;

	@SerializedName("presentCategory")
	private String presentCategory;

	@SerializedName("title")
	private String title;

	@SerializedName("imageUrl")
	private String imageUrl;

	@SerializedName("thumbnailUrl")
	private String thumbnailUrl;

	@SerializedName("code")
	private String code;

	/**
	 * The only non-string field. A missing key leaves it at 0, and a JSON value outside the int
	 * range does not fit here.
	 */
	@SerializedName("expiresAt")
	private int expiresAt;

	@SerializedName("informationUrl")
	private String informationUrl;

	@SerializedName("description")
	private String description;

	@SerializedName("voiceUrl")
	private String voiceUrl;

	@SerializedName("characterName")
	private String characterName;

	@SerializedName("voiceText")
	private String voiceText;

	/**
	 * Kept as the raw JSON string rather than a boolean, like unread below; this class does no
	 * conversion on it.
	 */
	@SerializedName("sharable")
	private String sharable;

	@SerializedName("sharedText")
	private String sharedText;

	@SerializedName("sharedUrl")
	private String sharedUrl;
	
	@SerializedName("unread")
	private String unread;
	
	/**
	 * No-argument constructor, used by Gson and by code that fills a Present through its setters.
	 */
	public Present() {
	}

	public String getPresentId() {
		return presentId;
	}

	public void setPresentId(String presentId) {
		this.presentId = presentId;
	}

	public String getPresentTypeId() {
		return presentTypeId;
	}

	public void setPresentTypeId(String presentTypeId) {
		this.presentTypeId = presentTypeId;
	}

	public String getPresentCategory() {
		return presentCategory;
	}

	public void setPresentCategory(String presentCategory) {
		this.presentCategory = presentCategory;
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

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getExpiresAt() {
		return expiresAt;
	}

	public void setExpiresAt(int expiresAt) {
		this.expiresAt = expiresAt;
	}

	public String getInformationUrl() {
		return informationUrl;
	}

	public void setInformationUrl(String informationUrl) {
		this.informationUrl = informationUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public String getCharacterName() {
		return characterName;
	}

	public void setCharacterName(String characterName) {
		this.characterName = characterName;
	}

	public String getVoiceText() {
		return voiceText;
	}

	public void setVoiceText(String voiceText) {
		this.voiceText = voiceText;
	}

	public String getSharable() {
		return sharable;
	}

	public void setSharable(String sharable) {
		this.sharable = sharable;
	}

	public String getSharedText() {
		return sharedText;
	}

	public void setSharedText(String sharedText) {
		this.sharedText = sharedText;
	}

	public String getSharedUrl() {
		return sharedUrl;
	}

	public void setSharedUrl(String sharedUrl) {
		this.sharedUrl = sharedUrl;
	}

	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes seventeen values in declaration order. The Parcel constructor must read them in
		// this same order, matching writeInt for expiresAt with readInt.
		dest.writeString(this.presentId);
		dest.writeString(this.presentTypeId);
		dest.writeString(this.presentCategory);
		dest.writeString(this.title);
		dest.writeString(this.imageUrl);
		dest.writeString(this.thumbnailUrl);
		dest.writeString(this.code);
		dest.writeInt(this.expiresAt);
		dest.writeString(this.informationUrl);
		dest.writeString(this.description);
		dest.writeString(this.voiceUrl);
		dest.writeString(this.characterName);
		dest.writeString(this.voiceText);
		dest.writeString(this.sharable);
		dest.writeString(this.sharedText);
		dest.writeString(this.sharedUrl);
		dest.writeString(this.unread);
	}

	Present(Parcel in) {
		this.presentId = in.readString();
		this.presentTypeId = in.readString();
		this.presentCategory = in.readString();
		this.title = in.readString();
		this.imageUrl = in.readString();
		this.thumbnailUrl = in.readString();
		this.code = in.readString();
		// Must be readInt at the eighth position to match writeInt. Reading a string here instead
		// would misalign every field after it.
		this.expiresAt = in.readInt();
		this.informationUrl = in.readString();
		this.description = in.readString();
		this.voiceUrl = in.readString();
		this.characterName = in.readString();
		this.voiceText = in.readString();
		this.sharable = in.readString();
		this.sharedText = in.readString();
		this.sharedUrl = in.readString();
		this.unread = in.readString();
	}

	/**
	 * Android uses CREATOR to rebuild a Present from a Parcel and to allocate typed arrays.
	 */
	public static final Parcelable.Creator<Present> CREATOR = new Parcelable.Creator<Present>() {
		public Present createFromParcel(Parcel source) {
			return new Present(source);
		}

		public Present[] newArray(int size) {
			return new Present[size];
		}
	};

	/**
	 * Compares this present's id against an Article's article id; the same present is equal, and
	 * any other type, including another Present, is unequal. hashCode is not overridden, so
	 * hash-based collections do not follow this equality.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || !(o instanceof Article)) {
			return false;
		}
		Article article = (Article) o;
		if (!article.getArticleId().equals(getPresentId())) {
			return false;
		}
		return true;
	}
}

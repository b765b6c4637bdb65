/*
 * Holds one article as Gson parses it from the server's JSON, with private fields read through
 * getters. The raw type, subType and articleSize strings become enums on demand through linear
 * scans that fall back to a default when nothing matches. Equality and hashing use articleId
 * alone. writeToParcel and the Parcel constructor copy every field in one fixed order, and CREATOR
 * rebuilds an instance from a parcel.
 */
package com.obtarel.moonshot.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item of an article list (news, game, goods, event or end card), parsed by Gson. It can be
 * parcelled, and Java-serialized together with its nested objects when a list is saved to a file.
 */
public class Article implements Parcelable, Serializable {

    /**
     * Wire form of a true flag: isAdult() compares against it, so "true", "0" or null all read as
     * false.
     */
    public static final String VALUE_TRUE = "1";

    /**
     * Article type; value is the wire string of the "type" field. Banner, Bottom and HeaderMargin
     * are rows the client adds to its lists, and Unknown stands for any other value.
     */
    public enum Type {
        News("news"), Game("game"), Goods("goods"), Event("event"), EndCard("end_card"),
        Banner("banner"), Bottom("bottom"), HeaderMargin("header_margin"), Unknown("");

        /**
         * Matched exactly and case-sensitively by getTypeEnum, so "News" from the server would not
         * match "news" and would give Unknown.
         */
        public final String value;

        Type(String value) {
            this.value = value;
        }
    }

    /**
     * Sub type of a news article; any other value reads as News.
     */
    public enum SubType {
        News("news"), Comic("comic"), Video("video");

        public final String value;

        SubType(String value) {
            this.value = value;
        }
    }

    /**
     * Display size of a list row; any other value reads as Default.
     */
    public enum ArticleSize {
        Default("default"), Large("large"), Top("top");

        public final String value;

        ArticleSize(String value) {
            this.value = value;
        }
    }

    /**
     * A performer of an event article.
     */
    public static class Actor implements Serializable {
        /**
         * Nested objects are Serializable so that the lists holding them can go through
         * writeSerializable.
         */
        @SerializedName("actorName")
        private String actorName;

        public String getActorName() {
            return actorName;
        }
    }

    /**
     * A related link of an event article.
     */
    public static class RelationLink implements Serializable {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /**
     * A number kept as a string: the KPI logs parse it with Long.parseLong.
     */
    @SerializedName("articleId")
    private String articleId;

    @SerializedName("type")
    private String type;

    @SerializedName("subType")
    private String subType;

    @SerializedName("articleSize")
    private String articleSize;

    /**
     * Publish index of the list the article came in; the list classes stamp it on each article.
     */
    @SerializedName("index")
    private String index;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("msUrl")
    private String msUrl;

    @SerializedName("shareUrl")
    private String shareUrl;

    @SerializedName("sharedText")
    private String sharedText;

    @SerializedName("description")
    private String description;

    @SerializedName("publisher")
    private String publisher;

    @SerializedName("creator")
    private String creator;

    @SerializedName("category")
    private String category;

    @SerializedName("series")
    private String series;

    @SerializedName("makerName")
    private String makerName;

    @SerializedName("labelImageUrl")
    private String labelImageUrl;

    @SerializedName("ribbonImageUrl")
    private String ribbonImageUrl;

    @SerializedName("categoryImageUrl")
    private String categoryImageUrl;

    @SerializedName("appLaunchUrl")
    private String appLaunchUrl;

    @SerializedName("startButtonText")
    private String startButtonText;

    @SerializedName("characterComment")
    private String characterComment;

    @SerializedName("characterType")
    private String characterType;

    @SerializedName("openTime")
    private String openTime;

    @SerializedName("startTime")
    private String startTime;

    @SerializedName("endTime")
    private String endTime;

    @SerializedName("feedId")
    private String feedId;

    @SerializedName("recommendType")
    private String recommendType;

    @SerializedName("recommendLogic")
    private String recommendLogic;

    /**
     * Kept as the raw wire string; this class does not interpret it.
     */
    @SerializedName("unopen")
    private String unopen;

    /**
     * Gson leaves an int field at 0 when the JSON has no such key, so 0 here may mean the key was
     * absent.
     */
    @SerializedName("publishedAt")
    private int publishedAt;

    @SerializedName("eventDate")
    private int eventDate;

    @SerializedName("price")
    private int price;

    @SerializedName("noteCount")
    private int noteCount;

    /**
     * Raw flag string; isAdult() turns it into a boolean.
     */
    @SerializedName("isAdult")
    private String isAdult;

    /**
     * Declared as ArrayList rather than List so the field is Serializable for writeSerializable.
     */
    @SerializedName("images")
    private ArrayList<Image> images;

    @SerializedName("reserveImage")
    private Image reserveImage;

    /**
     * Unlike the other lists, this one is parcelled with writeArray and read back with
     * readArrayList.
     */
    @SerializedName("keywords")
    private ArrayList<KeyWord> keywords;

    @SerializedName("actors")
    private ArrayList<Actor> actors;

    @SerializedName("relationLinks")
    private ArrayList<RelationLink> relationLinks;

    @SerializedName("place")
    private EventPlace place;

    /**
     * Parcelled with writeParcelable, so EndCard must implement Parcelable for this class to
     * compile.
     */
    @SerializedName("endCard")
    private EndCard endCard;

    /**
     * Gson and the CREATOR both need a way to build an instance; this no-argument constructor is
     * the one Gson can call.
     */
    public Article() {
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public String getArticleSize() {
        return articleSize;
    }

    public void setArticleSize(String articleSize) {
        this.articleSize = articleSize;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getMsUrl() {
        return msUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSharedText() {
        return sharedText;
    }

    public String getDescription() {
        return description;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getCreator() {
        return creator;
    }

    public String getCategory() {
        return category;
    }

    public String getSeries() {
        return series;
    }

    public String getMakerName() {
        return makerName;
    }

    public String getLabelImageUrl() {
        return labelImageUrl;
    }

    public String getRibbonImageUrl() {
        return ribbonImageUrl;
    }

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }

    public String getAppLaunchUrl() {
        return appLaunchUrl;
    }

    public String getStartButtonText() {
        return startButtonText;
    }

    public String getCharacterComment() {
        return characterComment;
    }

    public String getCharacterType() {
        return characterType;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public String getRecommendLogic() {
        return recommendLogic;
    }

    public String getUnopen() {
        return unopen;
    }

    public int getPublishedAt() {
        return publishedAt;
    }

    public int getEventDate() {
        return eventDate;
    }

    public int getPrice() {
        return price;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public Image getReserveImage() {
        return reserveImage;
    }

    public ArrayList<KeyWord> getKeywords() {
        return keywords;
    }

    public ArrayList<Actor> getActors() {
        return actors;
    }

    public ArrayList<RelationLink> getRelationLinks() {
        return relationLinks;
    }

    public EventPlace getPlace() {
        return place;
    }

    public EndCard getEndCard() {
        return endCard;
    }

    /**
     * Only the exact string "1" gives true.
     */
    public boolean isAdult() {
        return VALUE_TRUE.equals(isAdult);
    }

    /**
     * Scans in declaration order; a null type matches no value because equals(null) is false, so
     * it gives Unknown. Example: "end_card" gives EndCard.
     */
    public Type getTypeEnum() {
        for (Type value : Type.values()) {
            if (value.value.equals(type)) {
                return value;
            }
        }
        return Type.Unknown;
    }

    /**
     * "comic" gives Comic; null or any unlisted value such as "manga" falls through to News.
     */
    public SubType getSubTypeEnum() {
        for (SubType value : SubType.values()) {
            if (value.value.equals(subType)) {
                return value;
            }
        }
        return SubType.News;
    }

    /**
     * Case matters here too: "LARGE" gives Default, not Large.
     */
    public ArticleSize getArticleSizeEnum() {
        for (ArticleSize value : ArticleSize.values()) {
            if (value.value.equals(articleSize)) {
                return value;
            }
        }
        return ArticleSize.Default;
    }

    /**
     * Articles are equal when their ids are, so a parcelled copy is found in the list it came from.
     */
    @Override
    public boolean equals(Object o) {
        // Also rejects null, since null instanceof Article is false.
        if (!(o instanceof Article)) {
            return false;
        }
        String otherId = ((Article) o).articleId;
        // Two articles both without an id count as equal.
        return articleId == null ? otherId == null : articleId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
        return articleId == null ? 0 : articleId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is written, strings first in declaration order; adding a field means adding
        // a write here and a matching read at the same position in the constructor.
        dest.writeString(articleId);
        dest.writeString(type);
        dest.writeString(subType);
        dest.writeString(articleSize);
        dest.writeString(index);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(msUrl);
        dest.writeString(shareUrl);
        dest.writeString(sharedText);
        dest.writeString(description);
        dest.writeString(publisher);
        dest.writeString(creator);
        dest.writeString(category);
        dest.writeString(series);
        dest.writeString(makerName);
        dest.writeString(labelImageUrl);
        dest.writeString(ribbonImageUrl);
        dest.writeString(categoryImageUrl);
        dest.writeString(appLaunchUrl);
        dest.writeString(startButtonText);
        dest.writeString(characterComment);
        dest.writeString(characterType);
        dest.writeString(openTime);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(feedId);
        dest.writeString(recommendType);
        dest.writeString(recommendLogic);
        dest.writeString(unopen);
        dest.writeInt(publishedAt);
        dest.writeInt(eventDate);
        dest.writeInt(price);
        dest.writeInt(noteCount);
        dest.writeString(isAdult);
        // Java-serializes the whole list with its elements, so every element class must be
        // Serializable or the write throws.
        dest.writeSerializable(images);
        dest.writeSerializable(reserveImage);
        // A null list is written as a null array, which readArrayList returns as null again.
        dest.writeArray(keywords != null ? keywords.toArray() : null);
        dest.writeSerializable(actors);
        dest.writeSerializable(relationLinks);
        dest.writeSerializable(place);
        // writeParcelable records the class name before the contents, so the reader needs a class
        // loader to find EndCard.
        dest.writeParcelable(endCard, flags);    }

    @SuppressWarnings("unchecked")
    Article(Parcel in) {
        articleId = in.readString();
        type = in.readString();
        subType = in.readString();
        articleSize = in.readString();
        index = in.readString();
        title = in.readString();
        url = in.readString();
        msUrl = in.readString();
        shareUrl = in.readString();
        sharedText = in.readString();
        description = in.readString();
        publisher = in.readString();
        creator = in.readString();
        category = in.readString();
        series = in.readString();
        makerName = in.readString();
        labelImageUrl = in.readString();
        ribbonImageUrl = in.readString();
        categoryImageUrl = in.readString();
        appLaunchUrl = in.readString();
        startButtonText = in.readString();
        characterComment = in.readString();
        characterType = in.readString();
        openTime = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        feedId = in.readString();
        recommendType = in.readString();
        recommendLogic = in.readString();
        unopen = in.readString();
        publishedAt = in.readInt();
        eventDate = in.readInt();
        price = in.readInt();
        noteCount = in.readInt();
        isAdult = in.readString();
        // Unchecked casts: readSerializable returns Serializable, and the element types are
        // trusted to match what writeToParcel wrote.
        images = (ArrayList<Image>) in.readSerializable();
        reserveImage = (Image) in.readSerializable();
        // Article's class loader is used to resolve the classes of the array's elements.
        keywords = in.readArrayList(getClass().getClassLoader());
        actors = (ArrayList<Actor>) in.readSerializable();
        relationLinks = (ArrayList<RelationLink>) in.readSerializable();
        place = (EventPlace) in.readSerializable();
        endCard = in.readParcelable(getClass().getClassLoader());    }

    /**
     * Android finds this field by name through reflection when unparcelling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            return new Article(source);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}

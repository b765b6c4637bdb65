/*
 * Names typed preference entries. Each constant holds its stored key, a declared Type and a
 * default whose runtime class must match that Type, because PreferenceConfig casts the default
 * after a check that only logs.
 */
package com.obtarel.moonshot.common;

public enum PrefsKey {
    NewFavoriteNews("new_favorite_news", Type.Boolean, false),
    NewFavoriteEvent("new_favorite_event", Type.Boolean, false),
    NewFavoriteGoods("new_favorite_goods", Type.Boolean, false),

    LastHomeArticleIndex("last_home_article_index", Type.String, ""),
    CurrentHomeArticleIndex("current_home_article_index", Type.String, "");

    public final String key;
    public final Type type;
    public final Object defaultValue;

    private PrefsKey(String key, Type type, Object defaultValue) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    public enum Type {
        String,
        Int,
        Long,
        Boolean,
    }
}

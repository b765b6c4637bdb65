/*
 * Builds migration data and sends it to the server. sendMigrationData collects up to two entities:
 * the favourite keyword list and the list of tutorials already shown. Each is wrapped as an object
 * with "entityType" and "entity", and the resulting JSON array goes to
 * APIRequestManager.migrateEntities. If building the JSON throws, the error is logged and no
 * request is sent, so neither listener is called.
 */
package com.obtarel.moonshot.action;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MigrationAction {
    /**
     * 移行データをサーバに送信する。
     *
     * @param listener リクエスト成功したときの処理
     * @param errorListener リクエスト失敗したときの処理
     * @param tag リクエストタグ
     */
    public static void sendMigrationData(boolean includeKeywords, boolean includeTutorials,
            Listener<Void> listener, ErrorListener errorListener, Object tag) {
        try {
            JSONArray entities = new JSONArray();
            // When both flags are false, the array is empty and is still sent.
            if (includeKeywords) {
                entities.put(buildKeywordsEntity());
            }
            if (includeTutorials) {
                entities.put(buildTutorialsEntity());
            }
            APIRequestManager.migrateEntities(entities, listener, errorListener, tag);
        } catch (JSONException e) {
            LogUtil.logError("request body generation error:" + e.getMessage());
        }
    }

    /** 登録キーワードデータの構築 **/
    private static JSONObject buildKeywordsEntity() throws JSONException {
        JSONObject entity = new JSONObject();
        List<String> keywords = FavoriteAction.getFavoriteKeywords();
        JSONArray array = new JSONArray();
        // Keywords keep the DAO's order; an empty list yields "keywords": [].
        for (String keyword : keywords) {
            array.put(keyword);
        }
        entity.put("keywords", array);
        return wrapEntity("watchlist_keywords", entity);
    }

    /** チュートリアル既読データの構築 **/
    private static JSONObject buildTutorialsEntity() throws JSONException {
        JSONObject entity = new JSONObject();
        JSONArray array = new JSONArray();
        // A tutorial name is appended only when its PreferenceConfig flag is true, in this fixed
        // order; a tutorial not yet shown simply does not appear in the array.
        if (PreferenceConfig.isShownComicTutorialHomeListFirst()) {
            array.put("article_list");
        }
        if (PreferenceConfig.isShownComicTutorialRanking()) {
            array.put("article_list_ranking");
        }
        if (PreferenceConfig.isShownComicTutorialHomeListSecond()) {
            array.put("article_list_watch_list");
        }
        if (PreferenceConfig.isShownComicTutorialArticleListSwipe()) {
            array.put("article_list_swipe");
        }
        if (PreferenceConfig.isShownComicTutorialArticleSwipeSwipe()) {
            array.put("article_detail_swipe");
        }
        if (PreferenceConfig.isShownComicTutorialWatch()) {
            array.put("watch_list");
        }
        if (PreferenceConfig.isShownComicTutorialArticleFull()) {
            array.put("article_web_view");
        }
        if (PreferenceConfig.isShownComicTutorialBadge()) {
            array.put("badge");
        }
        if (PreferenceConfig.isShownComicTutorialGameCenter()) {
            array.put("game_center");
        }
        if (PreferenceConfig.isShownComicTutorialInviteFriend()) {
            array.put("friend_invite");
        }
        if (PreferenceConfig.isShownComicTutorialAnalyze()) {
            array.put("analyze");
        }
        if (PreferenceConfig.isShownComicTutorialReadLater()) {
            array.put("read_later");
        }
        if (PreferenceConfig.isShownComicTutorialSearch()) {
            array.put("search");
        }
        entity.put("tutorials", array);
        return wrapEntity("read_tutorials", entity);
    }

    private static JSONObject wrapEntity(String entityType, JSONObject entity)
            throws JSONException {
        JSONObject result = new JSONObject();
        // Example: keywords ["a"] become
        // {"entityType":"watchlist_keywords","entity":{"keywords":["a"]}}.
        result.put("entityType", entityType);
        result.put("entity", entity);
        return result;
    }
}

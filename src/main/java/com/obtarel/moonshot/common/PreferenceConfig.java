/*
 * Wraps one private SharedPreferences file, "moonshot_config", behind static getters and setters
 * so callers never handle raw keys. The file is opened when the class loads, from
 * MyApp.getInstance(), so the application object must exist before any member here is first used.
 * Writes use apply, which updates the in-memory map at once and saves to disk later; clearAll
 * alone uses commit. Besides plain values, it keeps an indexed list as a size plus one key per
 * position, gift and badge marks as "1"/"0" strings under a prefix plus id, and typed entries
 * described by PrefsKey.
 */
package com.obtarel.moonshot.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.util.LogUtil;
import com.google.gson.Gson;
import com.hackadoll.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public final class PreferenceConfig {
    private static final SharedPreferences prefs = MyApp.getInstance().getSharedPreferences(
            "moonshot_config", Context.MODE_PRIVATE);

    /**
     * commit writes synchronously, so the file is already empty on disk when this returns.
     */
    public static void clearAll() {
        prefs.edit().clear().commit();
    }

    /**
     * Stores the list as "chaotic_list_size" plus "chaotic_list_position_" + index for each
     * element; loadChaoticList reads it back by the same scheme.
     */
    public static void saveChaoticList(List<String> list) {
        prefs.edit().putInt("chaotic_list_size", list.size()).apply();
        // Each edit is applied on its own; apply updates the in-memory map before returning, so
        // loadChaoticList here already sees the size written just above.
        for (int j = 0; j < loadChaoticList().size(); j++) {
            prefs.edit().remove("chaotic_list_position_" + j).apply();
        }
        // Example: ["a", "b"] writes position_0 = "a" and position_1 = "b".
        for (int j = 0; j < list.size(); j++) {
            prefs.edit().putString("chaotic_list_position_" + j, list.get(j)).apply();
        }
    }

    /**
     * A size never saved reads as 0 and gives an empty list. A missing position key adds null
     * rather than being skipped, so the list length always equals the stored size.
     */
    public static List<String> loadChaoticList() {
        int size = prefs.getInt("chaotic_list_size", 0);
        List<String> newList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String value = prefs.getString("chaotic_list_position_" + i, null);
            newList.add(value);
        }
        return newList;
    }

    /**
     * All matching keys go into one editor that is applied once at the end; the loop reads the
     * getAll map while the removals wait in the editor. Example: prefix "checked_badge_" removes
     * "checked_badge_7" but keeps "checked_gift_7". An empty prefix matches and removes every key.
     */
    public static void removeWithPrefix(String prefix) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Returns a new map, never null, with each matching entry under its full key, prefix included;
     * an empty prefix copies every entry.
     */
    public static Map<String, ?> getAllWithPrefix(String prefix) {
        Map<String, Object> result = new HashMap<>();
        Map<String, ?> all = prefs.getAll();
        for (String key : all.keySet()) {
            if (key.startsWith(prefix)) {
                result.put(key, all.get(key));
            }
        }
        return result;
    }

    /**
     * Gift marks are stored as GIFT_CHECK_PREFIX + id with "1" or "0" as a string, which the
     * readers below parse with Integer.valueOf.
     */
    private static final String GIFT_CHECK_PREFIX = "checked_gift_";

    public static void clearCheckedGifts() {
        removeWithPrefix(GIFT_CHECK_PREFIX);
    }

    /**
     * Collects the ids whose stored value parses to a non-zero number: "checked_gift_42" = "1"
     * adds "42", while "0" adds nothing. An entry under the prefix that is not a String ends the
     * scan and makes the result null, so callers must handle null as well as an empty set.
     */
    public static Set<String> getCheckedGiftIds() {
        Set<String> giftIds = null;
        try {
            giftIds = new HashSet<>();
            Map<String, ?> all = prefs.getAll();
            for (String key : all.keySet()) {
                if (key.startsWith(GIFT_CHECK_PREFIX)) {
                    String id = key.substring(GIFT_CHECK_PREFIX.length());
                    String value = (String) all.get(key);
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(value) &&
                            Integer.valueOf(value) != 0) {
                        giftIds.add(id);
                    }
                }
            }
        } catch (ClassCastException e) {
            giftIds = null;
        }
        return giftIds;
    }

    /**
     * Reports whether any mark, checked or not, was ever stored; isGiftChecked alone cannot tell a
     * missing key from an explicit "0".
     */
    public static boolean hasGiftCheckedKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            return prefs.contains(GIFT_CHECK_PREFIX + key);
        }
    }

    /**
     * Only a stored non-zero number counts as checked; a missing key gives false and writes
     * nothing.
     */
    public static boolean isGiftChecked(String key) {
        boolean isChecked = false;
        if (!TextUtils.isEmpty(key)) {
            String checkKey = GIFT_CHECK_PREFIX + key;
            String value = prefs.getString(checkKey, null);
            try {
                isChecked = !TextUtils.isEmpty(value) && Integer.valueOf(value) != 0;
            } catch (NumberFormatException e) {
                // a non-numeric value is dropped
                prefs.edit().remove(checkKey).apply();
            }
        }
        return isChecked;
    }

    /**
     * Stores a string rather than a boolean so the readers' Integer.valueOf parsing works; a null
     * or empty key is ignored.
     */
    public static void setGiftChecked(String key, boolean isChecked) {
        if (!TextUtils.isEmpty(key)) {
            prefs.edit().putString(GIFT_CHECK_PREFIX + key, (isChecked) ? "1" : "0").apply();
        }
    }

    /**
     * Badge marks use the same "1"/"0" string scheme as gift marks, under their own prefix.
     */
    private static final String BADGE_CHECK_PREFIX = "checked_badge_";

    public static void clearBadgeChecks() {
        removeWithPrefix(BADGE_CHECK_PREFIX);
    }

    /**
     * Sorts stored badge ids into the two caller-owned sets, which are added to and never cleared.
     * A value of exactly 1 goes to checked and any other number to unchecked; entries with an
     * empty id or value are skipped. A ClassCastException stops the loop, and ids sorted before it
     * stay in the sets.
     */
    public static void loadBadgeChecks(Set<String> checked, Set<String> unchecked) {
        try {
            Map<String, ?> result = getAllWithPrefix(BADGE_CHECK_PREFIX);
            if (result != null) {
                for (String key : result.keySet()) {
                    String idString = key.substring(BADGE_CHECK_PREFIX.length());
                    String valueString = (String) result.get(key);
                    if (!TextUtils.isEmpty(idString) && !TextUtils.isEmpty(valueString)) {
                        if (Integer.valueOf(valueString) == 1) {
                            checked.add(idString);
                        } else {
                            unchecked.add(idString);
                        }
                    }
                }
            }
        } catch (ClassCastException e) {
            // entries that are not strings are ignored
        }
    }

    public static boolean hasBadgeCheckedKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            return prefs.contains(BADGE_CHECK_PREFIX + key);
        }
    }

    /**
     * Any non-zero number is checked here, while loadBadgeChecks puts only a value of 1 into its
     * checked set.
     */
    public static boolean isBadgeChecked(String key) {
        boolean isChecked = false;
        if (!TextUtils.isEmpty(key)) {
            String checkKey = BADGE_CHECK_PREFIX + key;
            String value = prefs.getString(checkKey, null);
            try {
                isChecked = !TextUtils.isEmpty(value) && Integer.valueOf(value) != 0;
            } catch (NumberFormatException e) {
                // a non-numeric value is dropped
                prefs.edit().remove(checkKey).apply();
            }
        }
        return isChecked;
    }

    public static void setBadgeChecked(String key, boolean isChecked) {
        if (!TextUtils.isEmpty(key)) {
            prefs.edit().putString(BADGE_CHECK_PREFIX + key, (isChecked) ? "1" : "0").apply();
        }
    }

    /**
     * Stored as epoch milliseconds; a null time throws NullPointerException at getMillis.
     */
    public static void setFavoriteLastCheckTime(DateTime time) {
        prefs.edit().putLong("favorite_last_check_time", time.getMillis()).apply();
    }

    /**
     * A time never saved comes back as the epoch instant, not null, unlike getPeriodDays.
     */
    public static DateTime getFavoriteLastCheckTime() {
        return new DateTime(prefs.getLong("favorite_last_check_time", 0));
    }

    /**
     * The stored long is boxed into the returned Long; 0 means it was never set.
     */
    public static Long getCheckLaunchApiTime() {
        return prefs.getLong("check_launch_api_time", 0);
    }

    public static void setCheckLaunchApiTime(long time) {
        prefs.edit().putLong("check_launch_api_time", time).apply();
    }

    /**
     * Defaults to true, so only an explicit setFirstLaunch(false) ends the first-launch state.
     */
    public static boolean isFirstLaunch() {
        return prefs.getBoolean("first_launch_flg", true);
    }

    public static void setFirstLaunch(boolean flg) {
        prefs.edit().putBoolean("first_launch_flg", flg).apply();
    }

    /**
     * This and the other text getters below return "" when nothing was saved, so callers test for
     * an empty string rather than null.
     */
    public static String getLanding() {
        return prefs.getString("landing", "");
    }

    public static void setLanding(String value) {
        prefs.edit().putString("landing", value).apply();
    }

    public static String getHelp() {
        return prefs.getString("help", "");
    }

    public static void setHelp(String value) {
        prefs.edit().putString("help", value).apply();
    }

    public static String getTos() {
        return prefs.getString("tos", "");
    }

    public static void setTos(String value) {
        prefs.edit().putString("tos", value).apply();
    }

    public static String getPrivacyPolicy() {
        return prefs.getString("privacy_policy", "");
    }

    public static void setPrivacyPolicy(String value) {
        prefs.edit().putString("privacy_policy", value).apply();
    }

    public static String getStaffRoll() {
        return prefs.getString("staff_roll", "");
    }

    public static void setStaffRoll(String value) {
        prefs.edit().putString("staff_roll", value).apply();
    }

    /**
     * Shuffles the caller's list in place, so its order changes, then stores the first element as
     * a random pick; an empty list throws IndexOutOfBoundsException.
     */
    public static void saveRandomQrImage(ArrayList<String> urls) {
        Collections.shuffle(urls);
        prefs.edit().putString("qr_image", urls.get(0)).apply();
    }

    public static String getAboutGame() {
        return prefs.getString("about_game", "");
    }

    public static void setAboutGame(String value) {
        prefs.edit().putString("about_game", value).apply();
    }

    public static String getAboutGift() {
        return prefs.getString("about_gift", "");
    }

    public static void setAboutGift(String value) {
        prefs.edit().putString("about_gift", value).apply();
    }

    public static String getFriendInvite() {
        return prefs.getString("friend_invite", "");
    }

    public static void setFriendInvite(String value) {
        prefs.edit().putString("friend_invite", value).apply();
    }

    public static String getAuthTwitter() {
        return prefs.getString("auth_twitter", "");
    }

    public static void setAuthTwitter(String value) {
        prefs.edit().putString("auth_twitter", value).apply();
    }

    public static String getAuthFacebook() {
        return prefs.getString("auth_facebook", "");
    }

    public static void setAuthFacebook(String value) {
        prefs.edit().putString("auth_facebook", value).apply();
    }

    public static String getAuthGooglePlus() {
        return prefs.getString("auth_google_plus", "");
    }

    public static void setAuthGooglePlus(String value) {
        prefs.edit().putString("auth_google_plus", value).apply();
    }

    public static String getPushTime() {
        return prefs.getString("push_time", "");
    }

    public static void setPushTime(String value) {
        prefs.edit().putString("push_time", value).apply();
    }


    /**
     * Unlike the other push settings, this one defaults to "ON" rather than an empty string.
     */
    public static String getPushArticleTitle() {
        return prefs.getString("push_article_title", "ON");
    }

    public static void setPushArticleTitle(String value) {
        prefs.edit().putString("push_article_title", value).apply();
    }

    public static String getPushTimeMorning() {
        return prefs.getString("push_time_morning", "");
    }

    public static void setPushTimeMorning(String value) {
        prefs.edit().putString("push_time_morning", value).apply();
    }

    public static String getPushTimeNoon() {
        return prefs.getString("push_time_noon", "");
    }

    public static void setPushTimeNoon(String value) {
        prefs.edit().putString("push_time_noon", value).apply();
    }

    public static String getPushTimeNight() {
        return prefs.getString("push_time_night", "");
    }

    public static void setPushTimeNight(String value) {
        prefs.edit().putString("push_time_night", value).apply();
    }

    public static int getPeriodUses() {
        return prefs.getInt("period_uses", 0);
    }

    public static void setPeriodUses(int value) {
        prefs.edit().putInt("period_uses", value).apply();
    }

    /**
     * A stored 0, or no value at all, returns null, so a time set to the epoch itself also reads
     * back as null.
     */
    public static DateTime getPeriodDays() {
        long time = prefs.getLong("period_days", 0);
        if (time == 0) {
            return null;
        }
        return new DateTime(time);
    }

    public static void setPeriodDays(DateTime time) {
        prefs.edit().putLong("period_days", time.getMillis()).apply();
    }

    /**
     * Keys get a "flg" prefix, so getFlag("Tutorial", false) reads "flgTutorial"; enableFlag and
     * disableFlag add the same prefix.
     */
    public static boolean getFlag(String key, boolean defaultValue) {
        return prefs.getBoolean("flg" + key, defaultValue);
    }

    public static void enableFlag(String key) {
        prefs.edit().putBoolean("flg" + key, true).apply();
    }

    public static void disableFlag(String key) {
        prefs.edit().putBoolean("flg" + key, false).apply();
    }


    public static DateTime getArticleListRefreshDate() {
        return new DateTime(prefs.getLong("article_list_refresh_date", 0));
    }

    public static void setArticleListRefreshDate(DateTime time) {
        prefs.edit().putLong("article_list_refresh_date", time.getMillis()).apply();
    }

    /**
     * Defaults to null; Config.getDeviceUuid treats null or empty as absent and fills it in.
     */
    public static String getUserIdBuff() {
        return prefs.getString("user_id_buff", null);
    }

    public static void setUserIdBuff(String id) {
        prefs.edit().putString("user_id_buff", id).apply();
    }

    public static void setShowPlayGameAlert(boolean flag) {
        prefs.edit().putBoolean("show_play_game_alert", flag).apply();
    }

    public static boolean isShownComicTutorialHomeListFirst() {
        return prefs.getBoolean("is_shown_comic_tutorial_home_list_first", false);
    }

    public static void setShownComicTutorialHomeListFirst(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_home_list_first", flag).apply();
    }

    public static boolean isShownComicTutorialHomeListSecond() {
        return prefs.getBoolean("is_shown_comic_tutorial_home_list_second", false);
    }

    public static void setShownComicTutorialHomeListSecond(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_home_list_second", flag).apply();
    }

    public static boolean isShownComicTutorialSearch() {
        return prefs.getBoolean("is_shown_comic_tutorial_search", false);
    }

    public static void setShownComicTutorialSearch(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_search", flag).apply();
    }

    public static boolean isShownComicTutorialWatch() {
        return prefs.getBoolean("is_shown_comic_tutorial_watch", false);
    }

    public static void setShownComicTutorialWatch(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_watch", flag).apply();
    }

    public static boolean isShownComicTutorialRanking() {
        return prefs.getBoolean("is_shown_comic_tutorial_ranking", false);
    }

    public static void setShownComicTutorialRanking(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_ranking", flag).apply();
    }

    public static boolean isShownComicTutorialReadLater() {
        return prefs.getBoolean("is_shown_comic_tutorial_readlater", false);
    }

    public static void setShownComicTutorialReadLater(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_readlater", flag).apply();
    }

    public static boolean isShownComicTutorialGameCenter() {
        return prefs.getBoolean("is_shown_comic_tutorial_gamecenter", false);
    }

    public static void setShownComicTutorialGameCenter(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_gamecenter", flag).apply();
    }

    public static boolean isShownComicTutorialAnalyze() {
        return prefs.getBoolean("is_shown_comic_tutorial_analyze", false);
    }

    public static void setShownComicTutorialAnalyze(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_analyze", flag).apply();
    }

    public static boolean isShownComicTutorialBadge() {
        return prefs.getBoolean("is_shown_comic_tutorial_badge", false);
    }

    public static void setShownComicTutorialBadge(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_badge", flag).apply();
    }

    public static boolean isShownComicTutorialInviteFriend() {
        return prefs.getBoolean("is_shown_comic_tutorial_invite_friend", false);
    }

    public static void setShownComicTutorialInviteFriend(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_invite_friend", flag).apply();
    }

    public static boolean isShownComicTutorialArticleFull() {
        return prefs.getBoolean("is_shown_comic_tutorial_article_full", false);
    }

    public static void setShownComicTutorialArticleFull(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_article_full", flag).apply();
    }

    public static void setShownComicTutorialArticleListSwipe(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_article_list_swipe", flag).apply();
    }

    public static boolean isShownComicTutorialArticleListSwipe() {
        return prefs.getBoolean("is_shown_comic_tutorial_article_list_swipe", false);
    }

    public static void setShownComicTutorialArticleSwipeSwipe(boolean flag) {
        prefs.edit().putBoolean("is_shown_comic_tutorial_article_swipe_swipe", flag).apply();
    }

    public static boolean isShownComicTutorialArticleSwipeSwipe() {
        return prefs.getBoolean("is_shown_comic_tutorial_article_swipe_swipe", false);
    }

    public static String getGcmRegId() {
        return prefs.getString("gcm_reg_id", "");
    }

    public static void setGcmRegId(String regId) {
        prefs.edit().putString("gcm_reg_id", regId).apply();
    }

    /**
     * -1 marks a version that was never stored; the expiration time below uses -1 the same way.
     */
    public static int getGcmAppVersion() {
        return prefs.getInt("gcm_app_version", -1);
    }

    public static void setGcmAppVersion(int appVersion) {
        prefs.edit().putInt("gcm_app_version", appVersion).apply();
    }

    public static long getGcmServerExpirationTime() {
        return prefs.getLong("gcm_server_expiration_time", -1);
    }

    public static void setGcmServerExpirationTime(long millis) {
        prefs.edit().putLong("gcm_server_expiration_time", millis).apply();
    }

    /**
     * Returns null, not "", when no transaction id was saved.
     */
    public static String getHgcTransactionId() {
        return prefs.getString("hgc_transaction_id", null);
    }

    public static void setHgcTransactionId(String transactionId) {
        prefs.edit().putString("hgc_transaction_id", transactionId).apply();
    }

    public static String getPushVoiceType() {
        return prefs.getString("push_voice_type", "system");
    }

    public static void setPushVoiceType(String value) {
        prefs.edit().putString("push_voice_type", value).apply();
    }

    /**
     * Parses the JSON written by setCalibrationResults with a raw ArrayList type, so Gson rebuilds
     * each JSON string element as a String. When nothing was saved, it returns a new empty list.
     */
    public static List<String> getCalibrationResults() {
        final Gson gson = new Gson();
        String json = prefs.getString("calibration_results", null);
        return (json == null) ? new ArrayList<String>() : gson.fromJson(json, ArrayList.class);
    }

    /**
     * Saved as one JSON array string, such as ["x","y"], because SharedPreferences has no ordered
     * list type.
     */
    public static void setCalibrationResults(List<String> results) {
        String json = new Gson().toJson(results);
        prefs.edit().putString("calibration_results", json).apply();
    }

    public static int getLastSendLoginBonusTime() {
        return prefs.getInt("last_send_login_bonus_time", -1);
    }

    public static void setLastSendLoginBonusTime(int time) {
        prefs.edit().putInt("last_send_login_bonus_time", time).apply();
    }

    /**
     * -1 means the count was never stored, which keeps it apart from a real count of 0.
     */
    public static int getFavoriteKeywordCount() {
        return prefs.getInt("favorite_keyword_count", -1);
    }

    public static void setFavoriteKeywordCount(int num) {
        prefs.edit().putInt("favorite_keyword_count", num).apply();
    }

    public static boolean isFavoriteListDontMoveToAdd() {
        return prefs.getBoolean("favorite_list_dont_move_to_add", false);
    }

    public static void setFavoriteListDontMoveToAdd(boolean value) {
        prefs.edit().putBoolean("favorite_list_dont_move_to_add", value).apply();
    }

    public static String getTakeoverWebviewReturnParam() {
        return prefs.getString("takeover_webview_return_param", "");
    }

    public static void setTakeoverWebviewReturnParam(String value) {
        prefs.edit().putString("takeover_webview_return_param", value).apply();
    }

    /**
     * Stored as an int, 1 or 0, rather than a boolean; with nothing stored, the default 1 makes
     * this true.
     */
    public static boolean isBeforeCreateUser() {
        return prefs.getInt("is_before_create_user", 1) == 1;
    }

    public static void setBeforeCreateUser(boolean isBefore) {
        prefs.edit().putInt("is_before_create_user", isBefore ? 1 : 0).apply();
    }

    /**
     * With nothing saved, returns the first entry of the staging or dev server array, chosen by
     * Config.isStaging. That default is worked out again on each call and never stored. It needs
     * Config's context to be set, and Config.getApiUrl, getBatchUrl and isRelease all call here.
     */
    public static String getDebugServerConnect() {
        String conType = prefs.getString("debug_server_connect", "");
        if ("".equals(conType)) {
            int resId = Config.isStaging() ? R.array.debug_preference_server_connect_staging_value :
                    R.array.debug_preference_server_connect_dev_value;
            conType = MyApp.getInstance().getResources().getStringArray(resId)[0];
        }
        return conType;
    }

    public static void setDebugServerConnect(String type) {
        prefs.edit().putString("debug_server_connect", type).apply();
    }

    public static int getInitializePhase() {
        return prefs.getInt("initialize_phase", 0);
    }

    public static void setInitializePhase(int phase) {
        prefs.edit().putInt("initialize_phase", phase).apply();
    }

    public static boolean isPushIncludeTitle() {
        return prefs.getBoolean("push_include_title", true);
    }

    public static boolean isPushListRefreshRequired() {
        return prefs.getBoolean("push_list_refresh_required", false);
    }

    public static void setPushListRefreshRequired(boolean required) {
        prefs.edit().putBoolean("push_list_refresh_required", required).apply();
    }

    public static boolean isPushIndexListRefreshRequired() {
        return prefs.getBoolean("push_index_list_refresh_required", false);
    }

    public static void setPushIndexListRefreshRequired(boolean required) {
        prefs.edit().putBoolean("push_index_list_refresh_required", required).apply();
    }

    /**
     * Returns null when no set was ever saved.
     */
    public static Set<String> getNgFeeds() {
        return prefs.getStringSet("ng_feeds", null);
    }

    public static void setNgFeeds(Set<String> ngFeeds) {
        prefs.edit().putStringSet("ng_feeds", ngFeeds).apply();
    }

    public static int getFooterNumber() {
        return prefs.getInt("footer_number", -1);
    }

    public static void setFooterNumber(int footerNumber) {
        prefs.edit().putInt("footer_number", footerNumber).apply();
    }

    public static int getFavoriteLatestTimeNews() {
        return prefs.getInt("favorite_latest_time_news", 0);
    }

    public static void setFavoriteLatestTimeNews(int favoriteLatestTimeNews) {
        prefs.edit().putInt("favorite_latest_time_news", favoriteLatestTimeNews).apply();
    }

    public static int getFavoriteLatestTimeGoods() {
        return prefs.getInt("favorite_latest_time_goods", 0);
    }

    public static void setFavoriteLatestTimeGoods(int favoriteLatestTimeGoods) {
        prefs.edit().putInt("favorite_latest_time_goods", favoriteLatestTimeGoods).apply();
    }

    public static int getFavoriteLatestTimeEvent() {
        return prefs.getInt("favorite_latest_time_event", 0);
    }

    public static void setFavoriteLatestTimeEvent(int favoriteLatestTimeEvent) {
        prefs.edit().putInt("favorite_latest_time_event", favoriteLatestTimeEvent).apply();
    }

    /**
     * A mismatch is only logged; the caller then goes on to cast the key's default, which throws
     * ClassCastException if that default has another class. Example:
     * getStringPref(PrefsKey.NewFavoriteNews) logs the error, then fails casting Boolean false to
     * String.
     */
    private static void checkKeyType(final PrefsKey key, final PrefsKey.Type type) {
        if (key.type != type) {
            LogUtil.logError("PreferenceConfig type error : Prefs key '" + key.key + "' is not '"
                    + type.name() + "'!!!");
        }
    }

    /**
     * Uses the key's own default when nothing is stored; for LastHomeArticleIndex that is "".
     */
    public static String getStringPref(final PrefsKey prefsKey) {
        checkKeyType(prefsKey, PrefsKey.Type.String);
        return prefs.getString(prefsKey.key, (String) prefsKey.defaultValue);
    }

    public static void setStringPref(final PrefsKey prefsKey, final String value) {
        checkKeyType(prefsKey, PrefsKey.Type.String);
        prefs.edit().putString(prefsKey.key, value).apply();
    }

    /**
     * The key's default is cast to Boolean and unboxed, so a key whose default is not a Boolean
     * throws here.
     */
    public static boolean getBooleanPref(final PrefsKey prefsKey) {
        checkKeyType(prefsKey, PrefsKey.Type.Boolean);
        return prefs.getBoolean(prefsKey.key, (Boolean) prefsKey.defaultValue);
    }

    public static void setBooleanPref(final PrefsKey prefsKey, final boolean value) {
        checkKeyType(prefsKey, PrefsKey.Type.Boolean);
        prefs.edit().putBoolean(prefsKey.key, value).apply();
    }
}

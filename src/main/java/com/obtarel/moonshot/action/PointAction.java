/*
 * Sends bonus-earning activities and read-article lists to the server, and turns the bonuses it
 * returns into on-screen notices. Each ActivityType maps to its wire name through activityNames by
 * ordinal. Both response handlers send "badge" bonuses to showBadgeBonus, and send "point" bonuses
 * to showPointBonus plus a coin KPI log. describeBonus builds the notice text, picking a string
 * resource per activity and removing line breaks on wide screens. Errors from either request are
 * ignored.
 */
package com.obtarel.moonshot.action;

import android.content.res.Configuration;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.db.dao.ReadArticleLogDao;
import com.obtarel.moonshot.kpi.KPI;
import com.obtarel.moonshot.kpi.log.BadgeGetLog;
import com.obtarel.moonshot.kpi.log.PointGetLog;
import com.obtarel.moonshot.model.Article;
import com.obtarel.moonshot.model.Bonuse;
import com.obtarel.moonshot.model.NotificationEntry;
import com.obtarel.moonshot.model.SendBonusActivityResponse;
import com.obtarel.moonshot.model.SendReadArticlesResponse;
import com.obtarel.moonshot.ui.activity.HomeActivity;
import com.obtarel.moonshot.ui.data.NewManager;
import com.obtarel.moonshot.ui.menu.MenuData;
import com.obtarel.moonshot.ui.util.InLayoutNotificationManager;
import com.hackadoll.R;

import java.util.Date;
import java.util.List;

/**
 * 行動ボーナス（ゲームコイン・バッジ）の送信と獲得通知を担う。
 */
public final class PointAction {
    /** コインが発生する行動種別 */
    public static enum ActivityType {
        LOGIN,
        SHARE,
        SEARCH,
        WATCH,
        TUNE,
        INVITE,
        READ,
        BADGE,
        GAME_AD_PLAY,
        /**
         * INVALID must stay last because activityNames is indexed by ordinal and its final entry
         * is "invalid"; inserting a constant anywhere else shifts every name.
         */
        INVALID // 常に最後に配置
    }

    /**
     * Runs parallel to ActivityType: entry i is the wire name of the constant whose ordinal is i,
     * so the two must always be changed together.
     */
    static final String[] activityNames = {
        "login", "share", "search", "watch", "tune", "invite", "read", "badge", "game_ad_play", "invalid"
    };

    private static ActivityType parseActivityType(String name) {
        for (ActivityType t : ActivityType.values()) {
            // Linear search over all constants; an unknown or null name matches nothing and falls
            // through to INVALID.
            if (activityNames[t.ordinal()].equals(name)) {
                return t;
            }
        }
        return ActivityType.INVALID;
    }

    /**
     * 最終ログインボーナス送信時刻から30分を超えて経過している場合、ログインボーナスを送信する
     */
    public static void awardLoginPoints() {
        // 現在時刻を秒単位で取得
        long time = new Date().getTime() / 1000;
        // 分単位に補正（端数は切り捨て）
        int nowMinute = (int) (time / 60);
        // 最終ログイン送信時刻
        int lastLoginMinute = PreferenceConfig.getLastSendLoginBonusTime();
        // 現在時刻が最終ログイン送信時刻から30分を超えて経過しているか
        if ((nowMinute - lastLoginMinute) > 30) {
            // ログインボーナスを送信する
            sendActivityRequest(ActivityType.LOGIN, null, null);
            // 最終ログイン送信時刻を更新する
            PreferenceConfig.setLastSendLoginBonusTime(nowMinute);
        }
    }

    /**
     * 行動をサーバへ送信する。
     *
     * @param type 行動種別。
     * @param tag リクエストタグ
     */
    public static void reportActivity(ActivityType type, Object tag) {
        // サーバへ通信
        sendActivityRequest(type, tag, null);
    }

    private static void refreshHome() {
        // When the static HomeActivity.instance is null, the refresh is skipped.
        if (HomeActivity.instance != null) {
            HomeActivity.instance.refresh();
        }
    }

    static void showBadgeBonus(Bonuse bonus) {
        // Queues a notice with the badge image and description, marks the badge's category
        // unchecked, sets the badge tab's new mark, refreshes home and then logs a BadgeGetLog.
        // Badge id, level and category id must be numeric strings; otherwise parsing throws after
        // the notice has already been queued.
        NotificationEntry entry = new NotificationEntry(
                3, describeBonus(bonus),
                bonus.getBadge().getImageUrl(), null);
        InLayoutNotificationManager.getInstance().enqueue(entry);
        PreferenceConfig.setBadgeChecked(bonus.getBadge().getCategoryId(), false); // 最新バッジ取得のNew表示をつける
        NewManager.getInstance().setNew(MenuData.ScreenTab.SCREEN_TAB_BADGE, true); // BADGEにNewマーク表示
        refreshHome();
        // KPIログ
        KPI.getInstance().addLog(new BadgeGetLog(
                Long.parseLong(bonus.getBadge().getBadgeId()),
                Integer.parseInt(bonus.getBadge().getLevel()),
                Integer.parseInt(bonus.getBadge().getCategoryId())));
    }

    static void showPointBonus(Bonuse bonus) {
        // Shows the same kind of notice as the badge path but with the coin drawable, and
        // refreshes the game center tab instead of setting a new mark; the coin KPI log is written
        // by the caller.
        NotificationEntry entry = new NotificationEntry(
                2, describeBonus(bonus),
                R.drawable.img_gamecoin, null);
        InLayoutNotificationManager.getInstance().enqueue(entry);
        NewManager.getInstance().refreshTab(MenuData.ScreenTab.SCREEN_TAB_GAME_CENTER);
        refreshHome();
    }

    /**
     *
     * @param type 行動種別。
     * @param tag リクエストタグ
     * @param activityId 一部の広告で使用するID
     */
    public static void sendActivityRequest(ActivityType type, Object tag, String activityId) {
        // ユーザー追加 応答前にリクエスト送信しない
        if (PreferenceConfig.isBeforeCreateUser()) {
            // While the user is not yet created, the activity is dropped rather than queued for
            // later.
            return;
        }

        // サーバへ通信
        APIRequestManager.sendBonusActivity(activityNames[type.ordinal()], activityId,
                new Listener<SendBonusActivityResponse>() {

            @Override
            public void onResponse(SendBonusActivityResponse response) {
                // Bonuses are handled in response order; types other than "badge" and "point" are
                // ignored.
                for (Bonuse bonus : response.getBonuses()) {
                    if ("badge".equals(bonus.getBonusType())) {
                        showBadgeBonus(bonus);
                    } else if ("point".equals(bonus.getBonusType())) {
                        // コイン獲得演出
                        showPointBonus(bonus);
                        // コイン獲得KPI送信
                        String type = bonus.getActType();
                        // The KPI log uses the act type the server returned with the bonus, not
                        // the type that was sent.
                        KPI.getInstance().addLog(new PointGetLog(type, bonus.getPoint()));
                    }
                }
            }

        },
        new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // ここでは何もしない
            }
        });
    }

    /**
     *
     * @param articleList 既読記事リスト。
     * @param tag リクエストタグ
     */
    public static void sendReadArticles(final List<Article> articleList, Object tag) {

        // サーバへ通信
        APIRequestManager.sendReadArticles(articleList,
                new Listener<SendReadArticlesResponse>() {

                    @Override
                    public void onResponse(SendReadArticlesResponse response) {
                        // Uses the same dispatch as sendActivityRequest, but coin logs are always
                        // tagged "read". The local read logs are deleted only after a successful
                        // response; after an error they stay in the database.
                        for (Bonuse bonus : response.getBonuses()) {
                            if ("badge".equals(bonus.getBonusType())) {
                                showBadgeBonus(bonus);
                            } else if ("point".equals(bonus.getBonusType())) {
                                // コイン獲得演出
                                showPointBonus(bonus);
                                // コイン獲得KPI送信
                                KPI.getInstance().addLog(
                                        new PointGetLog(activityNames[ActivityType.READ.ordinal()], bonus
                                                .getPoint()));
                            }
                        }
                        // 既読にしたログをDBより削除
                        ReadArticleLogDao.getInstance().deleteLogs(articleList);
                    }

                },
                new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // ここでは何もしない
                    }
                });
    }

    public static String describeBonus(Bonuse bonus) {
        // Badges use the server's description; any unknown bonus type gives an empty string.
        if ("badge".equals(bonus.getBonusType())) {
            return bonus.getBadge().getDescription();
        } else if ("point".equals(bonus.getBonusType())) {
            int textId = 0;
            // INVITE, TUNE and INVALID have no case, so textId stays 0 and the generic text is
            // used along with a debug log. Example: act type "invite" yields
            // notice_point_get_text.
            switch (parseActivityType(bonus.getActType())) {
            case LOGIN:
                textId = R.string.notice_point_get_text_login;
                break;
            case SHARE:
                textId = R.string.notice_point_get_text_share;
                break;
            case SEARCH:
                textId = R.string.notice_point_get_text_search;
                break;
            case WATCH:
                textId = R.string.notice_point_get_text_watch;
                break;
            case READ:
                textId = R.string.notice_point_get_text_read;
                break;
            case BADGE:
                textId = R.string.notice_point_get_text_badge;
                break;
            case GAME_AD_PLAY:
                textId = R.string.notice_point_get_text_game_ad_play;
                break;
            }
            if (textId == 0) {
                LogUtil.logDebug("Unexpected activity type for point bonus:" + bonus.getActType());
                textId = R.string.notice_point_get_text;
            }
            // The bonus's point value is passed as the format argument of the chosen resource.
            String text = MyApp.getInstance().getString(textId, bonus.getPoint());
            // Any "\n" in the text is kept only on small screens; when smallestScreenWidthDp is
            // 600 or more, every line break is removed.
            if (!isSmallScreen()) {
                // 大画面の場合は、途中で改行入れるのをやめます。
                text = text.replace("\n","");
            }
            return text;
        } else {
            return "";
        }
    }

    private static boolean isSmallScreen() {
        Configuration config = MyApp.getInstance().getApplicationContext().getResources().getConfiguration();
        int widthDp = config.smallestScreenWidthDp;
        // 600dp未満  -> s-screen
        float base = 600;
        // Uses the smallest width, so rotation does not change the result; 599 dp counts as small,
        // 600 dp does not.
        boolean ret = widthDp < base;
        return ret;
    }
}

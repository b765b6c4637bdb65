/*
 * Keeps the favourite-keyword count and checks favourites for new posts. The count lives in
 * PreferenceConfig, with -1 meaning it was never set. Increment and decrement treat -1 as 0, and
 * decrement never goes below 0. checkRecentFavorites runs at most once every ten minutes, based on
 * a stored check time. When the server's latest post times arrive asynchronously, it clears the
 * three per-kind new flags and compares those times with the saved ones, setting a flag and
 * showing the marker view for each kind that is newer.
 */
package com.obtarel.moonshot.action;

import android.view.View;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.PrefsKey;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.db.dao.FavoriteKeywordDao;
import com.obtarel.moonshot.model.FavoriteLatestTimes;

import java.util.List;

import org.joda.time.DateTime;

public final class FavoriteAction {
    /**
     * キーワードリストを文字列のリストで取得する。
     *
     * @return キーワードリスト
     */
    public static List<String> getFavoriteKeywords() {
        // Reads straight from FavoriteKeywordDao on each call; nothing is cached in this class.
        return FavoriteKeywordDao.getInstance().getKeywords();
    }

    /**
     * キーワード数が未設定（-1）かどうかを判定。
     */
    public static boolean isFavoriteCountUnset() {
        // -1 is the sentinel for a count that was never stored, which is distinct from a stored 0
        // meaning no keywords.
        return PreferenceConfig.getFavoriteKeywordCount() == -1;
    }

    /**
     * キーワード登録数を判定する false：0以下 true：それ以外
     */
    public static boolean hasFavoriteCount() {
        // キーワード登録数が0より大きいかどうか
        return PreferenceConfig.getFavoriteKeywordCount() > 0;
    }

    /**
     * キーワード数を設定する
     *
     * @param count キーワード数
     */
    public static void setFavoriteCount(int count) {
        PreferenceConfig.setFavoriteKeywordCount(count);
    }

    /**
     * キーワード数をインクリメントする 未設定（-1）状態のときは、「0」を設定してからインクリメントする
     */
    public static void incrementFavoriteCount() {
        // Example: a stored -1 becomes 0 and then 1; a stored 3 becomes 4.
        int count = PreferenceConfig.getFavoriteKeywordCount();
        // 未設定の場合は0に設定
        if (count == -1) {
            count = 0;
        }
        // 加算
        count += 1;
        PreferenceConfig.setFavoriteKeywordCount(count);
    }

    /**
     * キーワード数をデクリメントする
     * 未設定（-1）状態のときは、「0」を設定してからデクリメントする
     * マイナス値の場合は「0」を設定する
     */
    public static void decrementFavoriteCount() {
        // Example: -1 becomes 0, then -1, then is clamped to 0; 0 also ends at 0; 3 becomes 2.
        int count = PreferenceConfig.getFavoriteKeywordCount();
        // 未設定の場合は0に設定
        if (count == -1) {
            count = 0;
        }
        // 減算
        count -= 1;
        // マイナス値の場合は0を設定
        if (count < 0) {
            count = 0;
        }
        PreferenceConfig.setFavoriteKeywordCount(count);
    }


    /**
     * お気に入りの新着情報をチェックする。
     *
     * 前回チェックから10分経過している場合のみ実施する。種別ごとに前回保存した最終投稿日時と、APIから取得した最終投稿日時を比較し、
     * APIから取得した日時が新しければ「新着あり」とする。
     *
     * @param v 新着マーク
     * @param tag リクエストタグ（未使用）
     * @return チェックを実施した場合はtrue
     */
    public static boolean checkRecentFavorites(final View v, Object tag) {
        // 10分経過している場合のみチェックする
        // 前回チェック時刻の10分後
        DateTime nonCheckDate = PreferenceConfig.getFavoriteLastCheckTime().plusMillis(10 * 60 * 1000);
        // 現在時刻
        DateTime now = new DateTime();
        // 現在時刻が前回チェック時刻の10分後をこえている場合のみチェック
        if (nonCheckDate.isAfter(now)) {
            if (MyApp.debuggable) {
                LogUtil.logDebug("[CheckRecentFavoriteList] nonCheckDate:" + nonCheckDate.toString("yyyy/MM/dd HH:mm:ss"));
            }
            // This return leaves the marker view and all three flags as the previous check set
            // them. Example: last check at 12:00 and now 12:05 gives a threshold of 12:10, which
            // is after now, so nothing runs; at exactly 12:10 isAfter is false and the check
            // proceeds.
            return false;
        }

        // 最終チェック時刻更新
        final DateTime previousCheckTime = PreferenceConfig.getFavoriteLastCheckTime();
        PreferenceConfig.setFavoriteLastCheckTime(now);

        // 追跡機能チェック初回のとき、マークを表示する
        if (!PreferenceConfig.getFlag("first_stalking_check", false)) {
            // The marker is shown before the request whenever the "first_stalking_check" flag is
            // false; this method only reads that flag and never sets it.
            v.setVisibility(View.VISIBLE);
        }

        // 各種別の最終投稿日時をAPIから取得
        APIRequestManager.getWatchlistLatestTimes(new Listener<FavoriteLatestTimes>() {
            @Override
            public void onResponse(FavoriteLatestTimes latestTimes) {
                // 新着フラグを一度ClearしAPI情報に基づいてセットしていく
                PreferenceConfig.setBooleanPref(PrefsKey.NewFavoriteNews, false);
                // All three flags are cleared only once a response arrives, so after a failed
                // request they keep their previous values.
                PreferenceConfig.setBooleanPref(PrefsKey.NewFavoriteEvent, false);
                PreferenceConfig.setBooleanPref(PrefsKey.NewFavoriteGoods, false);
                // Each kind is compared only when the server sent a value, which is parsed as
                // epoch milliseconds; a non-numeric string throws NumberFormatException inside the
                // callback. This method never updates the saved times, so a post newer than the
                // saved time raises its flag again on every check.
                if (latestTimes.getNews() != null) {
                    DateTime saveDate = new DateTime(PreferenceConfig.getFavoriteLatestTimeNews());
                    DateTime newDate = new DateTime(Long.parseLong(latestTimes.getNews()));
                    if (newDate.isAfter(saveDate)) {
                        v.setVisibility(View.VISIBLE);
                        PreferenceConfig.setBooleanPref(PrefsKey.NewFavoriteNews, true);
                        if (MyApp.debuggable) {
                            LogUtil.logDebug("[CheckRecentFavoriteList] News SaveDate:" + saveDate.toString("yyyy/MM/dd HH:mm:ss")
                                    + ", NewDate:" + newDate.toString("yyyy/MM/dd HH:mm:ss"));
                        }
                    }
                }
                if (latestTimes.getGoods() != null) {
                    DateTime saveDate = new DateTime(PreferenceConfig.getFavoriteLatestTimeGoods());
                    DateTime newDate = new DateTime(Long.parseLong(latestTimes.getGoods()));
                    if (newDate.isAfter(saveDate)) {
                        v.setVisibility(View.VISIBLE);
                        PreferenceConfig.setBooleanPref(PrefsKey.NewFavoriteGoods, true);
                        if (MyApp.debuggable) {
                            LogUtil.logDebug("[CheckRecentFavoriteList] Goods SaveDate:" + saveDate.toString("yyyy/MM/dd HH:mm:ss")
                                    + ", NewDate:" + newDate.toString("yyyy/MM/dd HH:mm:ss"));
                        }
                    }
                }
                if (latestTimes.getEvent() != null) {
                    DateTime saveDate = new DateTime(PreferenceConfig.getFavoriteLatestTimeEvent());
                    DateTime newDate = new DateTime(Long.parseLong(latestTimes.getEvent()));
                    if (newDate.isAfter(saveDate)) {
                        v.setVisibility(View.VISIBLE);
                        PreferenceConfig.setBooleanPref(PrefsKey.NewFavoriteEvent, true);
                        if (MyApp.debuggable) {
                            LogUtil.logDebug("[CheckRecentFavoriteList] Event SaveDate:" + saveDate.toString("yyyy/MM/dd HH:mm:ss")
                                    + ", NewDate:" + newDate.toString("yyyy/MM/dd HH:mm:ss"));
                        }
                    }
                }
            }
        }, new ErrorListener() {
            // Errors are logged and the previous check time is restored; the flags keep their
            // previous values and the view keeps whatever visibility it had.
            @Override
            public void onErrorResponse(VolleyError error) {
                // とりあえずログにはき出す
                LogUtil.logDebug(error.getMessage());
                PreferenceConfig.setFavoriteLastCheckTime(previousCheckTime);
            }
        }, null);
        // true means the check was started, not that it succeeded; the flags are set later, in the
        // response callback.
        return true;
    }

}

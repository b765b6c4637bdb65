/*
 * Tracks badge read state. fetchBadgeCategories clears the static badgeUpdated flag before it
 * requests the categories. markBadgeAsRead sets the flag after it marks a badge read, both on the
 * entity and in BadgeStateCache, and refreshes the badge tab's new marker. A caller can read the
 * flag to learn whether any badge was marked read since the last fetch.
 */
package com.obtarel.moonshot.action;

import com.android.volley.Response;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.model.Badge;
import com.obtarel.moonshot.model.BadgeCategoriesResponse;
import com.obtarel.moonshot.ui.cache.BadgeStateCache;
import com.obtarel.moonshot.ui.data.NewManager;
import com.obtarel.moonshot.ui.menu.MenuData;

public final class BadgeAction {
    /** バッジが既読にされたかのフラグを保持 */
    public static boolean badgeUpdated = false;

    /**
     * バッジのカテゴリ情報を取得する。
     *
     * @param listener リクエスト成功したときの処理
     * @param errorListener リクエスト失敗したときの処理
     * @param tag リクエストタグ
     */
    public static void fetchBadgeCategories(Response.Listener<BadgeCategoriesResponse> listener,
            Response.ErrorListener errorListener, Object tag) {
        badgeUpdated = false;
        APIRequestManager.getBadges(listener, errorListener, tag);
    }

    /**
     * バッジを既読状態にする。
     *
     * @param badge 既読にしたいバッジ
     */
    public static void markBadgeAsRead(Badge badge) {
        // An already-read badge returns here, so the tab refresh and the flag change happen only
        // on the first read of each badge.
        if (BadgeStateCache.isBadgeRead(badge)) {
            return;
        }
        badge.setUnread("0");
        BadgeStateCache.setBadgeRead(badge);
        NewManager.getInstance().refreshTab(MenuData.ScreenTab.SCREEN_TAB_BADGE);
        badgeUpdated = true;
    }
}

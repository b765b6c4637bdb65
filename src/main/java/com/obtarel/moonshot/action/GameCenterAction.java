package com.obtarel.moonshot.action;

import com.obtarel.moonshot.model.Gift;
import com.obtarel.moonshot.ui.cache.GiftStateCache;

public final class GameCenterAction {
    /**
     * 報酬を既読状態にする。
     *
     * @param gift 既読にしたい報酬
     */
    public static void markGiftAsRead(Gift gift) {
        if (gift.hasGiven() && !GiftStateCache.isGiftRead(gift)) {
            gift.setUnread("0");
            GiftStateCache.setGiftRead(gift);
        }
    }
}

/*
 * Holds one navigation menu entry: icon, title, subtitle, target ScreenTab, and the NEW badge and
 * highlight flags. ScreenTab names each destination and carries either a FragmentType or an
 * ActivityType to open, plus a screen code. MenuGenerator creates the entries and MenuArrayAdapter
 * reads them, resetting the badge flag from NewManager on each bind.
 */
package com.obtarel.moonshot.ui.menu;

import android.graphics.drawable.Drawable;

import com.obtarel.moonshot.ui.PageDispatcher.ActivityType;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;

/**
 * メニュー項目データクラス
 */
public class MenuData {

    /**
     * In every constant at most one of fragmentType and activityType is set. SCREEN_TAB_NONE has
     * neither and no screen code, and FAVORITE, NOTICE and RANKING also have no screen code, so
     * any reader of screenCode must allow null. Only SCREEN_TAB_HOME has enabled set to true.
     */
    public enum ScreenTab {

        /** なし */
        SCREEN_TAB_NONE(false, null, null, null),

        /** ホーム */
        SCREEN_TAB_HOME(true, FragmentType.FRAGMENT_TYPE_HOME_LIST, null, "AB0001"),

        /** お気に入り */
        SCREEN_TAB_FAVORITE(false, FragmentType.FRAGMENT_FAVORITE_PAGER, null, null),

        /** 後で見る */
        SCREEN_TAB_READ_IT_LATER(false, FragmentType.FRAGMENT_READ_IT_LATER, null,
                "AB0002"),

        /** ゲーム紹介 */
        SCREEN_TAB_GAME_CENTER(false, FragmentType.FRAGMENT_GAME_CENTER, null,
                "AB0050"),

        /** プレゼント */
        SCREEN_TAB_PRESENT(false, FragmentType.FRAGMENT_PRESENT, null,
                "AB0062"),

        /** 分析 */
        SCREEN_TAB_ANALYZE(false, FragmentType.FRAGMENT_ANALYTICS_GRAPH, null,
                "AB0004"),

        /** バッジ一覧 */
        SCREEN_TAB_BADGE(false, FragmentType.FRAGMENT_BADGE_GRID, null, "AB0005"),

        /** 友達招待 */
        SCREEN_TAB_INVITE_FRIENDS(false, FragmentType.FRAGMENT_INVITE, null,
                "AB0007"),

        /** ユーザー設定 */
        SCREEN_TAB_USER_SETTINGS(false, null, ActivityType.ACTIVITY_SETTING,
                "AB0008"),

        /** アプリについて */
        SCREEN_TAB_ABOUT_APP(false, null, ActivityType.ACTIVITY_SETTING,
                "AB0063"),

        /** お知らせ */
        SCREEN_TAB_NOTICE(false, FragmentType.FRAGMENT_USERNOTICE, null, null),

        /** ランキング */
        SCREEN_TAB_RANKING(false, FragmentType.FRAGMENT_RANKING, null, null),

        /** 検索 */
        SCREEN_TAB_SEARCH(false, FragmentType.FRAGMENT_SEARCH_PAGER, null,
                "AB0009");

        /** 有効/無効 */
        public final boolean enabled;

        /** 遷移先の{@link FragmentType} */
        public final FragmentType fragmentType;

        /** 遷移先の{@link ActivityType} */
        public final ActivityType activityType;

        /** 画面コード */
        public final String screenCode;

        /**
         * Stores the four values in public final fields, so each constant's target is fixed.
         * USER_SETTINGS and ABOUT_APP both point at ACTIVITY_SETTING and differ only in identity
         * and screen code.
         */
        private ScreenTab(boolean enabled, FragmentType fragmentType, ActivityType activityType,
                String screenCode) {
            this.enabled = enabled;
            this.fragmentType = fragmentType;
            this.activityType = activityType;
            this.screenCode = screenCode;
        }
    }

    /** メニューアイコン */
    private Drawable icon;

    /** メニュー名 */
    private String title;

    /** メニュータイトルサブテキスト */
    @SuppressWarnings("unused")
    private String subTitle;

    /** 遷移先 */
    private ScreenTab screenTab;

    /** NEWバッジ表示判定 */
    private boolean badgeVisible;

    /** メニューハイライト表示判定 */
    private boolean highlighted;

    /**
     * Passes every argument through its setter, so the stored values equal the arguments; no null
     * checks are made, so screenTab or title may be null.
     */
    public MenuData(ScreenTab screenTab, Drawable icon, String title, String subTitle,
            boolean badgeVisible, boolean highlighted) {
        setScreenTab(screenTab);
        setIcon(icon);
        setTitle(title);
        setSubTitle(subTitle);
        setBadgeVisible(badgeVisible);
        setHighlighted(highlighted);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public ScreenTab getScreenTab() {
        return screenTab;
    }

    /**
     * MenuArrayAdapter compares this tab with equals and passes it to NewManager to decide the
     * badge.
     */
    public void setScreenTab(ScreenTab screenTab) {
        this.screenTab = screenTab;
    }

    /**
     * NEWバッジの表示/非表示設定フラグを取得
     * 
     * @return NEWバッジ表示判定
     */
    public boolean isBadgeVisible() {
        return badgeVisible;
    }

    /**
     * NEWバッジの表示/非表示設定を設定します。
     * 
     * @param badgeVisible NEWバッジを表示する場合はtrue
     */
    public void setBadgeVisible(boolean badgeVisible) {
        // MenuArrayAdapter calls this on every bind with NewManager's result, so the value given
        // to the constructor holds only until the row is first shown.
        this.badgeVisible = badgeVisible;
    }

    /**
     * Highlighted表示設定フラグ
     * 
     * @return Highlighted
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Highlighted表示フラグを設定します
     * 
     * @param isHighlighted Highlighted表示フラグ
     */
    public void setHighlighted(boolean isHighlighted) {
        // When true, the adapter paints the row with the main green color; false keeps the
        // layout's own background.
        this.highlighted = isHighlighted;
    }
}

/*
 * Builds the fixed navigation drawer menu as an ordered list of MenuData, loading each icon and
 * title from the application's resources through the MyApp singleton. The list order is the row
 * order that MenuArrayAdapter shows.
 */
package com.obtarel.moonshot.ui.menu;

import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.ui.menu.MenuData.ScreenTab;
import com.hackadoll.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * メニュー生成用クラス
 */
public final class MenuGenerator {

    /**
     * Each call creates new MenuData objects and loads the drawables again, so lists from separate
     * calls share no items, and a badge flag set on one list does not affect another.
     * MyApp.getInstance() must already be able to supply resources when this runs. Only Home
     * starts highlighted and every badge starts off, since the adapter later sets badges from
     * NewManager.
     */
    public static List<MenuData> buildMenu() {

        // The wrapper makes set, add and remove throw UnsupportedOperationException, but the
        // MenuData items inside stay mutable. Nine tabs appear; NONE, FAVORITE, NOTICE, RANKING
        // and SEARCH are never listed, and the settings and about-app rows share one icon.
        return Collections.unmodifiableList(Arrays.asList(
                new MenuData(ScreenTab.SCREEN_TAB_HOME, MyApp.getInstance().getResources()
                        .getDrawable(R.drawable.ic_menu_home), MyApp.getInstance().getResources()
                        .getString(R.string.menu_title_home), null, false, true),
                new MenuData(ScreenTab.SCREEN_TAB_READ_IT_LATER, MyApp.getInstance()
                        .getResources().getDrawable(R.drawable.ic_menu_readitlater), MyApp
                        .getInstance().getResources()
                        .getString(R.string.menu_title_read_after), null, false, false),
                new MenuData(ScreenTab.SCREEN_TAB_GAME_CENTER, MyApp.getInstance().getResources()
                        .getDrawable(R.drawable.ic_menu_gamecenter), MyApp.getInstance()
                        .getResources().getString(R.string.menu_title_game_center), null, false,
                        false),
                new MenuData(ScreenTab.SCREEN_TAB_PRESENT, MyApp.getInstance().getResources()
                        .getDrawable(R.drawable.ic_menu_present), MyApp.getInstance()
                        .getResources().getString(R.string.menu_title_present), null, false, false),
                new MenuData(ScreenTab.SCREEN_TAB_INVITE_FRIENDS, MyApp.getInstance()
                        .getResources().getDrawable(R.drawable.ic_menu_invite), MyApp.getInstance()
                        .getResources().getString(R.string.menu_title_invite_friend), null, false,
                        false),
                new MenuData(ScreenTab.SCREEN_TAB_BADGE, MyApp.getInstance().getResources()
                        .getDrawable(R.drawable.ic_menu_badge), MyApp.getInstance().getResources()
                        .getString(R.string.menu_title_badge), null, false, false),
                new MenuData(ScreenTab.SCREEN_TAB_ANALYZE, MyApp.getInstance().getResources()
                        .getDrawable(R.drawable.ic_menu_analyze), MyApp.getInstance()
                        .getResources().getString(R.string.menu_title_analyze), null, false, false),
                new MenuData(ScreenTab.SCREEN_TAB_USER_SETTINGS, MyApp.getInstance()
                        .getResources().getDrawable(R.drawable.ic_menu_setting), MyApp
                        .getInstance().getResources()
                        .getString(R.string.menu_title_user_setting), null, false, false),
                new MenuData(ScreenTab.SCREEN_TAB_ABOUT_APP, MyApp.getInstance().getResources()
                        .getDrawable(R.drawable.ic_menu_setting), MyApp.getInstance()
                        .getResources().getString(R.string.menu_title_about_app), null, false,
                        false)));

    }
}

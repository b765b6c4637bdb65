package com.obtarel.moonshot.ui.data;

import com.obtarel.moonshot.ui.cache.BadgeStateCache;
import com.obtarel.moonshot.ui.cache.PresentStateCache;
import com.obtarel.moonshot.ui.menu.MenuData;

import java.util.EnumMap;

/**
 * The "NEW" mark of each menu tab. The badge and present tabs take it from their caches; the
 * others keep what was set.
 */
public class NewManager {
    private static NewManager instance;
    private final EnumMap<MenuData.ScreenTab, Boolean> marks = new EnumMap<>(MenuData.ScreenTab.class);

    public static synchronized NewManager getInstance() {
        if (instance == null) {
            instance = new NewManager();
        }
        return instance;
    }

    public synchronized boolean hasNew(MenuData.ScreenTab tab) {
        Boolean mark = marks.get(tab);
        return mark != null && mark;
    }

    public synchronized void setNew(MenuData.ScreenTab tab, boolean isNew) {
        marks.put(tab, isNew);
    }

    public synchronized void refreshTab(MenuData.ScreenTab tab) {
        switch (tab) {
            case SCREEN_TAB_BADGE:
                setNew(tab, BadgeStateCache.hasUnreadBadge());
                break;
            case SCREEN_TAB_PRESENT:
                setNew(tab, PresentStateCache.hasUnreadPresents());
                break;
            default:
                break;
        }
    }

    public synchronized void resetAll() {
        marks.clear();
    }
}

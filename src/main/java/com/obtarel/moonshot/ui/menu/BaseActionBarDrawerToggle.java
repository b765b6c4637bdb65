/*
 * Drawer toggle that makes the activity rebuild its options menu whenever the navigation drawer
 * finishes opening or closing, so the menu items can follow the drawer state.
 */
package com.obtarel.moonshot.ui.menu;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

public class BaseActionBarDrawerToggle extends ActionBarDrawerToggle {

    /**
     * Kept so the drawer callbacks can call supportInvalidateOptionsMenu.
     */
    private ActionBarActivity activity;

    public BaseActionBarDrawerToggle(ActionBarActivity activity, DrawerLayout drawerLayout,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        activity.supportInvalidateOptionsMenu();
    }

}

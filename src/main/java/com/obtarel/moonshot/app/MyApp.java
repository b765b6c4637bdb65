/*
 * Application subclass that sets up process-wide services at startup and offers static helpers:
 * the singleton instance, a debuggable flag, network status and the app version. onCreate must run
 * before any accessor that reads instance. It stores the context in Config and sets the instance,
 * then initialises the request, image and logging helpers in that order. It also keeps a static
 * list used as a stack of activity types. Activities push onto it and pop from it, with
 * BaseActivity popping in onDestroy. Reads by position fall back to a dummy type.
 */
package com.obtarel.moonshot.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;

import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.handler.ImageLoaderHandler;
import com.obtarel.moonshot.common.network.RequestManager;
import com.obtarel.moonshot.common.util.LogUtil;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.deploygate.sdk.DeployGate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyApp extends Application {

    private static MyApp instance;
    public static boolean debuggable = false;
    public static HashMap <String,Boolean> booleanCache = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Config.setContext(this);
        this.setInstance(this);
        // Computed before LogUtil.setEnabled below, which takes this value as its switch.
        debuggable = isAppDebuggable(this);
        RequestManager.init(this);
        ImageLoaderHandler.init(getApplicationContext());
        LogUtil.setEnabled(debuggable);

        if (Config.isDeployGateEnvironment()) {
            DeployGate.install(this, null, true);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so secondary dex files are loaded before onCreate and
        // anything it touches.
        MultiDex.install(this);
    }

    private void setInstance(MyApp instance) {
        MyApp.instance = instance;
    }

    public static MyApp getInstance() {
        return MyApp.instance;
    }

    private static boolean isAppDebuggable(Context context) {
        boolean cachedResult = false;

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
            // True only when the manifest's FLAG_DEBUGGABLE bit is set. A NameNotFoundException
            // falls through to the initial false.
            cachedResult = appinfo != null && (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        catch (PackageManager.NameNotFoundException e) {}

        return cachedResult;
    }

    public static boolean isNetworkConnected() {
        boolean result = false;
        // Reads the static instance, so this can only be called after onCreate has set it.
        ConnectivityManager conMgr = (ConnectivityManager)instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result stays false.
        if (conMgr.getActiveNetworkInfo() != null) {
            result = conMgr.getActiveNetworkInfo().isConnected();
        }
        return result;
    }

    /*
     * Activity管理
     */
    private static List<PageDispatcher.ActivityType> activityStack = new ArrayList<>();

    /**
     * @return 現在のアプリバージョン
     */
    public String getVersionName() {
        // Returns null when instance is unset. A missing package manager or an unresolved package
        // is rethrown as RuntimeException instead of being returned as null.
        String version = null;
        try {
            if (MyApp.instance != null) {
                if (MyApp.instance.getPackageManager() == null) {
                    throw new RuntimeException("Could not get package name");
                } else {
                    version = MyApp.instance.getPackageManager().getPackageInfo(MyApp.instance.getPackageName(), PackageManager.GET_META_DATA).versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
        return version;
    }

    public void pushActivityType(PageDispatcher.ActivityType activityType) {
        activityStack.add(activityType);
    }

    public void popActivityType() {
        // Popping an empty stack is ignored rather than throwing.
        if (activityStack.size() > 0) {
            activityStack.remove(activityStack.size() - 1);
        }
    }

    public void clearActivityStack() {
        activityStack = new ArrayList<>();
    }

    public int getActivityStackSize() {
        return activityStack != null ? activityStack.size() : 0;
    }

    public PageDispatcher.ActivityType getTopActivityType(){
        // On an empty stack this asks for index -1, which getActivityType maps to ACTIVITY_DUMMY.
        return  this.getActivityType(activityStack.size()-1);
    }

    public PageDispatcher.ActivityType getActivityType(int position) {
        // Any index outside 0..size-1 yields ACTIVITY_DUMMY instead of throwing. For example, with
        // two entries, position 2 returns the dummy.
        return position >= 0 && position < activityStack.size() ? activityStack.get(position) : PageDispatcher.ActivityType.ACTIVITY_DUMMY;
    }

}

/*
 * Classifies the running build by comparing the app's package name with three fixed names, and
 * falls back to UNKNOWN for anything else. isProduction builds on that check.
 */
package com.obtarel.moonshot.common.util;

import com.obtarel.moonshot.app.MyApp;

public class EnvironmentUtil {

    private static String PRODUCTION_PACKAGE = "com.hackadoll";
    private static String STAGING_PACKAGE = "com.hackadoll.staging";
    private static String DEVELOP_PACKAGE = "com.hackadoll.develop";

    /**
     * Needs MyApp's instance to exist already. Each call reads the package name again, so nothing
     * is cached between calls.
     */
    public static Environment getEnvironment() {
        String packageName = MyApp.getInstance().getPackageName();
        Environment environment = null;

        if(PRODUCTION_PACKAGE.equals(packageName)) environment = Environment.PRODUCTION;
        else if(STAGING_PACKAGE.equals(packageName)) environment = Environment.STAGING;
        else if(DEVELOP_PACKAGE.equals(packageName)) environment = Environment.DEVELOP;
        else {
            // Any other package name ends up here and is logged, including one that only adds a
            // further suffix to a known name.
            environment = Environment.UNKNOWN;
            LogUtil.logDebug("Unexpected package name:" + packageName);
        }

        return environment;
    }

    public static boolean isProduction() {
        return getEnvironment() == Environment.PRODUCTION;
    }

    public enum Environment { UNKNOWN, PRODUCTION, STAGING, DEVELOP }
}

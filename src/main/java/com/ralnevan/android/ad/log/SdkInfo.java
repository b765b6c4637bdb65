/*
 * Resolves the SDK type and version strings from the host app's string resources, falling back to
 * built-in constants, and exposes them through static getters. initialize must run first, because
 * getTarget, getTargetWithOs and getSdkVersion return null until then.
 */
package com.ralnevan.android.ad.log;

import android.content.Context;
import android.content.res.Resources;

public final class SdkInfo {
    public static final String RALNEVAN_CLIENT_VERSION = "0.4.1";
    public static final String RALNEVAN_CLIENT_BUILD_HASH = "g7c4944a";
    public static final String RALNEVAN_CLIENT_TYPE = "native-ad";
    public static final String RALNEVAN_CLIENT_BUILD_CONFIG = "release";

    private static String target;
    private static String targetWithOs;
    private static String sdkVersion;

    public static void initialize(final Context context) {
        final Resources resources = context.getResources();

        // getIdentifier returns 0 when no string resource of that name exists in the app package,
        // and that selects the fallback branch.
        final int typeId = resources.getIdentifier("RalnevanSDKType", "string", context.getPackageName());
        if (typeId > 0) {
            target = resources.getString(typeId);
            // A type supplied by a resource is used as is, with no OS suffix.
            targetWithOs = target;
        } else {
            // Default value for the NativeAd.
            target = RALNEVAN_CLIENT_TYPE;
            final String OS_NAME = "android";
            // With no resource, this gives "native-ad-android".
            targetWithOs = target + "-" + OS_NAME;
        }

        final int versionId = resources.getIdentifier("RalnevanSDKVersion", "string", context.getPackageName());
        if (versionId > 0) {
            // A resource value overrides RALNEVAN_CLIENT_VERSION.
            sdkVersion = resources.getString(versionId);
        } else {
            sdkVersion = RALNEVAN_CLIENT_VERSION;
        }

    }

    public static String getTarget() {
        return target;
    }

    public static String getTargetWithOs() {
        return targetWithOs;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getBuildHash() {
        return RALNEVAN_CLIENT_BUILD_HASH;
    }

    public static boolean isDebugBuild() {
        return "release".equals("debug");
    }

}

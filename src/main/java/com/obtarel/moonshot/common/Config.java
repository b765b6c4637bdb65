/*
 * Resolves server URLs, environment checks, a key choice and device identifiers from Android
 * string resources and stored preferences. Every resource lookup reads through the static context,
 * so setContext must run before any other method; until then getResourceString throws
 * NullPointerException. Outside production, getApiUrl and getBatchUrl pick a server by the
 * one-letter code from PreferenceConfig.getDebugServerConnect, which itself calls isStaging here.
 * The device uuid is kept in preferences, with a one-time move from an older file. The did is kept
 * only in a file under StorageUtil.tmpDirectory.
 */
package com.obtarel.moonshot.common;

import android.content.Context;

import com.obtarel.moonshot.common.util.EnvironmentUtil;
import com.obtarel.moonshot.common.util.FileUtil;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.hackadoll.R;

import java.io.File;
import java.util.UUID;

public class Config {
    private static Context context = null;

    public static String developmentSecret = "070A11010000";
    public static String releaseSecret = "39153CEC2097B7A746A728123CD15B74DEFA91C9C0456D1AB6C0770F2C5F3BB4D655A2F3EFC031AA3E6ED0925C8C1716B3700EA5534F";
    public static String legacyKey = "15050604084E4C4A484E";
    public static String legacyKeyAlt = "100E1807154E4F4A4040";

    public static void setContext(Context mContext) {
        context = mContext;
    }

    private static String getResourceString(int id) {
        return context.getString(id);
    }

    /**
     * Production always uses api_endpoint. Otherwise the codes "r", "s" and "t" each pick their
     * own resource, and any other code falls back to api_d. The version resource and a slash are
     * then appended, so base B and version V give B + V + "/".
     */
    public static String getApiUrl() {
        String url = getResourceString(R.string.api_endpoint);
        if (!EnvironmentUtil.isProduction()) {
            String conType = PreferenceConfig.getDebugServerConnect();
            if ("r".equals(conType)) {
                url = getResourceString(R.string.api_r);
            } else if ("s".equals(conType)) {
                url = getResourceString(R.string.api_s);
            } else if ("t".equals(conType)) {
                url = getResourceString(R.string.api_t);
            } else {
                url = getResourceString(R.string.api_d);
            }
        }

        return url + getResourceString(R.string.api_version) + "/";
    }

    /**
     * Chooses the server the same way as getApiUrl, but returns the batch URL as is, with no
     * version or trailing slash.
     */
    public static String getBatchUrl() {
        String url = getResourceString(R.string.batch_endpoint);
        if (!EnvironmentUtil.isProduction()) {
            String conType = PreferenceConfig.getDebugServerConnect();
            if ("r".equals(conType)) {
                url = getResourceString(R.string.batch_r);
            } else if ("s".equals(conType)) {
                url = getResourceString(R.string.batch_s);
            } else if ("t".equals(conType)) {
                url = getResourceString(R.string.batch_t);
            } else {
                url = getResourceString(R.string.batch_d);
            }
        }
        return url;
    }

    /**
     * True for a release build, and also for any build whose debug server code is "r", so
     * getSecretKey then returns releaseSecret.
     */
    public static boolean isRelease() {
        return getResourceString(R.string.environment).equals("release") ||
                "r".equals(PreferenceConfig.getDebugServerConnect());
    }

    public static boolean isStaging() {
        return getResourceString(R.string.environment).equals("staging");
    }

    /**
     * Only "on" yields true; "off" and any other value yield false.
     */
    public static boolean isDeployGateEnvironment() {
        boolean result = false;
        String config = getResourceString(R.string.is_deploygate_environment);
        if (config.equals("on")) {
            return true;
        } else if (config.equals("off")) {
            return false;
        }
        return result;
    }

    /**
     * Staging shares the release value; any other build not counted as release gets
     * developmentSecret.
     */
    public static String getSecretKey() {
        if (isRelease() || isStaging()) {
            return releaseSecret;
        } else {
            return developmentSecret;
        }
    }

    /**
     * Synchronized, so two callers cannot both find no id and each create a different one.
     */
    public static synchronized String getDeviceUuid() {
        // An id left in the old file is moved into the preferences
        String preUserIdFileName = StorageUtil.tmpDirectory + ".check_sum_devuid";
        String uuid = PreferenceConfig.getUserIdBuff();
        if (uuid == null || uuid.length() == 0) {
            if (FileUtil.fileExists(preUserIdFileName)) {
                uuid = FileUtil.readFileToString(preUserIdFileName);
                // The id is stored before the file is deleted, so stopping between the two steps
                // still leaves the id recoverable from the file.
                PreferenceConfig.setUserIdBuff(uuid);
                FileUtil.deleteFile(preUserIdFileName);
            } else {
                // With neither source present, a new random UUID is generated and saved, so every
                // later call returns the same value.
                uuid = UUID.randomUUID().toString();
                PreferenceConfig.setUserIdBuff(uuid);
            }
        }
        return uuid;
    }

    /**
     * Unlike getDeviceUuid, this id is never copied to preferences; a null or empty read makes a
     * new UUID that is written to the file.
     */
    public static synchronized String getDeviceDid() {
        String preUserIdFileName = StorageUtil.tmpDirectory + ".check_sum_devdid";

        String uuid = FileUtil.readFileToString(preUserIdFileName);
        if (uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            FileUtil.writeStringToFile(uuid, new File(preUserIdFileName));
        }
        return uuid;
    }

    /**
     * Overwrites the file getDeviceDid reads, so later calls return this value; an empty string
     * makes the next getDeviceDid generate a fresh one.
     */
    public static synchronized void setDeviceDid(String did) {
        String preUserIdFileName = StorageUtil.tmpDirectory + ".check_sum_devdid";
        FileUtil.writeStringToFile(did, new File(preUserIdFileName));
    }
}

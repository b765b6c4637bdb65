/*
 * Builds and holds one process-wide instance of SDK configuration. On the first getInstance call
 * it reads key-value pairs from an XML asset through parseConfig, checks appId, serverType and
 * verifier, maps serverType to a ServerMode and decrypts the verifier into the consumer secret. It
 * then gathers device and app data (UUID, carrier, app version, Android ID), builds AppSettings
 * and ServerConfig, creates the three controller objects and, outside production service mode, may
 * override host settings from a debug JSON config. An ApiException during this is logged, may show
 * a toast, and leaves the instance null so a later call starts over; any other RuntimeException
 * also clears it and is rethrown. The instance getters return fields written during that first
 * successful call.
 */
package com.ralnevan.android.ad.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.ralnevan.android.ad.base.Ralnevan.Region;
import com.ralnevan.android.ad.base.Ralnevan.ServerMode;
import com.ralnevan.android.ad.controller.ConfirmDialogController;
import com.ralnevan.android.ad.controller.LoginController;
import com.ralnevan.android.ad.controller.ServerConfig;
import com.ralnevan.android.ad.controller.ServerEndpoints;
import com.ralnevan.android.ad.controller.WebDialogController;
import com.ralnevan.android.ad.exception.ApiException;
import com.ralnevan.android.ad.log.AesDecryptor;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.DeviceUuid;
import com.ralnevan.android.ad.log.HandlerHolder;
import com.ralnevan.android.ad.log.SdkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Provides configuration information for the AdPlatform.
 */
public final class AdPlatform {
    /**
     * Shared instance; it is non-null only after getInstance has built it without an exception.
     */
    private static AdPlatform instance = null;
    private String appId;
    private String deviceId;
    private String deviceInfo;
    private String carrierName;
    private int versionCode;
    private String versionName;
    /**
     * Stays false until every setup step in getInstance has run, and is set to true as the last
     * step.
     */
    private boolean loaded;
    private ServerMode serverMode;
    private Region region;
    private AppSettings settings;
    /**
     * Set only in the JP branch of getInstance; isJapanRegion and isKoreaRegion dereference it.
     */
    private ServerSettings hostConfig;

    private AdInitializer adService;
    private ExternalBrowser adLoader;
    private AdController adController;

    /**
     * Creator used internally by the SDK to store calculated info
     */
    AdPlatform() {
    }

    /**
     * Indicates if the platform was actually started
     */
    private boolean started = false;

    /**
     * Retrieves AdPlatform singleton
     *
     * @param context
     *            Android context
     * @return AdPlatform singleton
     */
    public static synchronized AdPlatform getInstance(Context context) {
        // Setup runs once, on the first call, under the class lock because the method is static
        // synchronized; later calls return the stored instance.
        if (instance == null) {
            long startTime = (new Date()).getTime();

            // The instance is published before its fields are filled, so each failure path below
            // sets it back to null to keep a half-built object from being returned.
            instance = new AdPlatform();
            try {
                Map<String, String> data = null;
                try {
                    AssetManager assets = null;

                    if (context != null
                            && context.getResources() != null
                            && context.getResources().getAssets() != null) {
                        assets = context.getResources().getAssets();
                        // The asset stream is closed in the finally block even when parsing
                        // throws.
                        InputStream is = assets.open("dena_app_config.xml");
                        try {
                            data = AdPlatform.parseConfig(is);
                        } finally {
                            is.close();
                        }
                    } else {
                        AdLogger.verbose("Platform",
                                "Application assets is null");
                    }
                } catch (IOException e) {
                    // IO and XML errors are wrapped in ApiException, which the outer catch turns
                    // into a logged failure instead of a crash.
                    throw new ApiException("Failed to read dena_app_config.xml", e);
                } catch (XmlPullParserException e) {
                    throw new ApiException("Failed to parse dena_app_config.xml", e);
                }
                Region region = Region.JP;
                String appId = data.get("appId");
                String serverType = data.get("serverType");
                // Prefixes the raw appId for the credentials; for example appId "123" gives
                // "sdk_app_id:123".
                String sdkAppId = "sdk_app_id:" + appId;
                String verifier = data.get("verifier");
                // All three keys are required; each missing one ends setup with an ApiException
                // naming that key.
                if (appId == null) {
                    throw new ApiException("appId is not found");
                }
                if (serverType == null) {
                    throw new ApiException("serverType is not found");
                }
                if (verifier == null) {
                    throw new ApiException("verifier is not found");
                }
                ServerMode parsedMode = null;
                if (region != Region.JP) {
                    throw new RuntimeException("only JP region available");
                }
                // Two spellings map to production service and two to production sandbox; any other
                // value outside the listed names is logged, leaves parsedMode null and is rejected
                // just below.
                if (serverType.equals("production")
                        || serverType.equals("prod_service")) {
                    parsedMode = ServerMode.PRODUCTION_SERVICE;
                } else if (serverType.equals("sandbox")
                        || serverType.equals("prod_sandbox")) {
                    parsedMode = ServerMode.PRODUCTION_SANDBOX;
                } else if (serverType.equals("prod_service_nossl")) {
                    parsedMode = ServerMode.PRODUCTION_SERVICE_NO_SSL;
                } else if (serverType.equals("stg_service")) {
                    parsedMode = ServerMode.STAGING_SERVICE;
                } else if (serverType.equals("stg_sandbox")) {
                    parsedMode = ServerMode.STAGING_SANDBOX;
                } else if (serverType.equals("test_service")) {
                    parsedMode = ServerMode.TESTING_SERVICE;
                } else if (serverType.equals("test_sandbox")) {
                    parsedMode = ServerMode.TESTING_SANDBOX;
                } else if (serverType.equals("dev_service")) {
                    parsedMode = ServerMode.DEVELOPMENT_SERVICE;
                } else if (serverType.equals("dev_sandbox")) {
                    parsedMode = ServerMode.DEVELOPMENT_SANDBOX;
                } else {
                    AdLogger.error("Platform", "Unknown server mode: " + serverType);
                }
                if (parsedMode == null) {
                    throw new ApiException("Unable to parse severType: " + serverType);
                }
                // decrypt the consumer secret
                String secretKey = null;
                try {
                    // The verifier from the asset is decrypted into the consumer secret; a crypto
                    // error becomes an ApiException.
                    secretKey = AesDecryptor.decrypt(verifier);
                } catch (GeneralSecurityException e) {
                    throw new ApiException("Failed to decrypt verifier", e);
                }
                // An empty decrypted secret is treated as a setup failure.
                if (secretKey.length() == 0) {
                    throw new ApiException("Consumer secret length is zero");
                }
                // Core fields are set before the optional setup below, so the failure toast check
                // can read serverMode once it is known.
                instance.appId = appId;
                instance.serverMode = parsedMode;
                instance.region = region;
                instance.loaded = false;
                instance.started = true;

                // The debug config may be null; the host override further down checks for that
                // before using it.
                JSONObject config = DebugUtil.loadDebugConfig();
                DebugUtil.applyDebugConfig(config);
                AdLogger.verbose("Platform", "developmentConfig:" + config);

                if (region != Region.JP) {
                    AdLogger.error("Platform", "Only Region.JP and KR available in this SDK version.");
                } else {

                    /*
                     * Make sure we have a cookie sync manager.
                     */
                    CookieSyncManager.createInstance(context);

                    /**
                     * Initialize SdkInfo which can be accessed statically.
                     */
                    SdkInfo.initialize(context);

                    switch (region) {
                        case JP:
                            HandlerHolder.setHandler(ServerEndpoints.getDefault());
                            break;
                        default:
                            AdLogger.error("Platform", "unknown region:" + region);
                            break;
                    }

                    /*
                     * Collect device info and carrier
                     */
                    instance.deviceInfo = DeviceUuid.getInstance(
                    ).getUuid(context
                    ).toString();

                    // The carrier falls back to "unknown" when the operator name is null or empty.
                    TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    String network = tManager.getNetworkOperatorName();
                    if (network != null && network.length() > 0) {
                        instance.carrierName = network;
                    } else {
                        instance.carrierName = "unknown";
                    }

                    // read the application's version
                    String packageName = context.getPackageName();
                    AdLogger.debug("Platform", "calcAppVersion:Application's package name=" + packageName);
                    try {
                        // If the package lookup fails, the error is logged and versionCode and
                        // versionName keep their defaults of 0 and null.
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                                PackageManager.GET_META_DATA);
                        instance.versionCode = packageInfo.versionCode;
                        instance.versionName = packageInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        AdLogger.error("Platform", "AppVersion error:" + packageName, e);
                    }
                    AdLogger.debug("Platform", "calcAppVersion:Application version=" + instance.versionCode);

                    // read device ID
                    instance.deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
                    // A null Android ID is stored as an empty string so getDeviceId never returns
                    // null after setup.
                    if (instance.deviceId == null) {
                        instance.deviceId = "";
                    }

                    /*
                     * Create main settings
                     */
                    instance.settings = new AppSettings();

                    // set consumer credentials
                    instance.settings.setCredentials(sdkAppId, secretKey);

                    /*
                     * Host config for the configured server mode
                     */
                    switch (region) {
                        case JP:
                            ServerConfig hostConfig1 = new ServerConfig();
                            hostConfig1.setServerMode(parsedMode);
                            instance.hostConfig = hostConfig1;

                            break;
                        default:
                            AdLogger.error("Platform", region.name() + " is not implemented yet.");
                            break;
                    }

                    // Controller construction errors are logged and swallowed, so setup still
                    // completes and the matching getters return null.
                    if (region ==  Region.JP || region == Region.KR) {
                        try {
                            instance.adService = new LoginController();
                            instance.settings.setCredentials(sdkAppId, secretKey);
                            instance.adLoader = new ConfirmDialogController();
                            instance.adController = new WebDialogController();
                        } catch (RuntimeException ex) {
                            AdLogger.error("Platform", "initialize error:", ex);
                        }
                    } else {
                        AdLogger.error("Platform", "Region:" + region.name() + " is not implemented yet.");
                    }

                    /**
                     * Log SDK summary
                     */
                    AdLogger.info("Platform", "Client Type:\t" + SdkInfo.getTarget());
                    AdLogger.info("Platform", "SDK Version:\t" + SdkInfo.getSdkVersion());
                    AdLogger.info("Platform", "Build Hash:\t\t" + SdkInfo.getBuildHash());
                    AdLogger.info("Platform", "Server Mode:\t" + parsedMode + "(" + parsedMode.ordinal() + ")");
                    AdLogger.info("Platform", "App ID:\t\t\t" + appId);
                    AdLogger.info("Platform", "OS Type:\t\tandroid");

                    // Reads back the ServerConfig stored in the JP branch above so the debug JSON
                    // can adjust it in place.
                    ServerSettings hostConfig = instance.hostConfig;

                    // load the development host config unless in production service mode
                    if (parsedMode == ServerMode.PRODUCTION_SERVICE) {
                        AdLogger.verbose("DebugUtil", "loadHostConfigForDevelopment skiped.  servermode is mismatch:" + parsedMode);
                    } else if (config == null) {
                        AdLogger.verbose("DebugUtil", "Internal development config not found.");
                    } else {
                        try {
                            // The override is read from the path regions, then the region name,
                            // then hostConfig; any missing key raises JSONException, which is
                            // logged and leaves the host config as built.
                            JSONObject innerConfig = config.getJSONObject("regions").getJSONObject(region.toString())
                                       .getJSONObject("hostConfig");
                            hostConfig.loadConfigFromJson2(innerConfig);
                        } catch (JSONException e) {
                            AdLogger.verbose("DebugUtil", "loadHostConfigForDevelopment does not complete:", e);
                        }
                    }

                    // Marks setup complete only after all steps above have run.
                    instance.loaded = true;
                }
            } catch (ApiException error) {
                AdLogger.error("Platform", "Fail to initialize AdSDK", error);
                // The toast appears outside production service mode, including when the failure
                // came before serverMode was assigned, since null differs from PRODUCTION_SERVICE.
                if (instance.serverMode != ServerMode.PRODUCTION_SERVICE) {
                    Toast.makeText(context, "Failed to initialize AdSDK: " + error.getMessage(),
                        Toast.LENGTH_LONG).show();
                }
                // Clearing the instance lets the next getInstance call retry setup; this call
                // returns null.
                instance = null;
            } catch (RuntimeException error) {
                // Runtime errors also clear the instance, then propagate to the caller.
                instance = null;
                throw error;
            }
            AdLogger.debug("Platform", "Initialize complete. Elapsed time: " + ((new Date()).getTime() - startTime) + " ms");
        }
        // Null after a failed setup, otherwise the shared instance.
        return instance;
    }

    /**
     * Retrieves ad settings.
     */
    public final AppSettings getSettings() {
        return this.settings;
    }

    /**
     * Retrieves host config.
     */
    public final ServerSettings getHostConfig() {
        return this.hostConfig;
    }

    /**
     * Retrieves the ad service.
     */
    public final AdInitializer getAdService() {
        return this.adService;
    }

    /**
     * Retrieves the ad loader.
     */
    public final ExternalBrowser getAdLoader() {
        return this.adLoader;
    }

    /**
     * Retrieves the ad controller.
     */
    public final AdController getAdController() {
        return this.adController;
    }

    /**
     * Retrieves the application ID
     */
    public final String getAppId() {
        return this.appId;
    }

    /**
     * Retrieves the device id
     */
    public final String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Retrieves the current carrier name
     */
    public final String getCarrierName() {
        return this.carrierName;
    }

    /**
     *
     * Returns device information as a basic string.
     *
     */
    public final String getDeviceInfo() {
        return this.deviceInfo;
    }

    /**
     * Returns the SDK version digits.
     */
    public static String getSdkVersion() {
        return SdkInfo.getSdkVersion();
    }

    /**
     * Returns the version code of the host application
     *
     * @return the versionCode
     */
    public final int getVersionCode() {
        return this.versionCode;
    }

    /**
     * Returns the version name of the host application
     *
     * @return the versionName
     */
    public final String getVersionName() {
        return this.versionName;
    }

    /**
     * Retrieves the CPU ABI that this device supports
     */
    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    /**
     * Retrieves the Android OS version for this device
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public final boolean isJapanRegion() {
        // Compares the region reported by the host config; it needs hostConfig to be set, which
        // only happens in the JP branch of setup.
        return this.hostConfig.getRegion() == Region.JP;
    }

    public final boolean isKoreaRegion() {
        return this.hostConfig.getRegion() == Region.KR;
    }

    /**
     * Context menu key: Only when SC-03D
     */
    public static boolean shouldSuppressMenuKey(KeyEvent event) {
        // Returns true only for the one device model named below, and only for a MENU key event
        // carrying the long-press flag; callers can use this to drop the event.
        boolean suppressEvent = false;
        final String buildModel = Build.MODEL;
        if (buildModel.equals("SC-03D") && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if ((event.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0) {
                AdLogger.debug("Platform", buildModel + ":Suppressing LONG PRESS MENU key event.");
                suppressEvent = true;
            }
        }
        return suppressEvent;
    }

    /**
     * Collects the text of each element named string into a map keyed by its name attribute; for
     * example, a string element named appId with text " abc " yields appId -> "abc".
     */
    private static Map<String, String> parseConfig(InputStream is)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new InputStreamReader(is));
        // Depth of the current named string element; text is stored only at that depth, so text
        // from nested elements is ignored.
        int currentDepth = 0;
        Map<String, String> result = new HashMap<String, String>();
        String currentKey = "";
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    // A string element without a name attribute sets the key to null, so its text
                    // is not stored.
                    if (parser.getName().equals("string")) {
                        currentKey = parser
                                .getAttributeValue(null, "name");
                        if (currentKey != null) {
                            currentDepth = parser.getDepth();
                        }
                    }
                    break;
                case XmlPullParser.TEXT:
                    // In the pull parser, text directly inside an element has that element's
                    // depth, which is why this check matches only the string element's own text.
                    if (parser.getDepth() == currentDepth) {
                        String value = parser.getText().trim();
                        // Blank or null keys are skipped; a repeated name overwrites the earlier
                        // value.
                        if (currentKey != null
                                && currentKey.trim().length() != 0) {
                            AdLogger.verbose("Platform", "new key-value:" + currentKey);
                            result.put(currentKey, value);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getDepth() == currentDepth) {
                        // Resetting to -1 stops text after the element closes from being stored
                        // under the same key.
                        currentDepth = -1;
                    }
                    break;
                default:
                    break;
            }
            // Advances to the next parse event; the loop ends at END_DOCUMENT.
            event = parser.next();
        }
        return result;
    }
}

/*
 * Keeps a cloud-messaging registration id in preferences and renews it when needed.
 * checkPlayServices is the entry point: when Play services are available and getRegistrationId
 * yields an empty string, registerInBackground gets a new id on a worker thread. That id is stored
 * with storeRegistrationId and sent to the server through APIRequestManager. The id, app version
 * code and expiry time are written together, and a failed upload resets all three so the next
 * check registers again.
 */
package com.obtarel.moonshot.gcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.util.LogUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GcmUtil {

    /**
     * Returns the stored id, or "" when none is stored, the version code has changed or the
     * registration has expired. Callers test for an empty result to decide whether to register.
     */
    public String getRegistrationId(Context context) {
        String registrationId = PreferenceConfig.getGcmRegId();
        if (registrationId.length() == 0) {
            registrationId = "";
        } else if (PreferenceConfig.getGcmAppVersion() != (getAppVersion(context)) || isRegistrationExpired()) {
            LogUtil.logError("App version changed or GCM registration expired.");
            registrationId = "";
        }
        return registrationId;
    }

    /**
     * register is a blocking network call, which is why it runs on a new Thread rather than on the
     * caller's.
     */
    public void registerInBackground(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GoogleCloudMessaging googleCloudMessaging = GoogleCloudMessaging.getInstance(context);
                    String registrationId;
                    // You should send the registration ID to your server over HTTP, so it
                    // can use GCM/HTTP or CCS to send messages to your app.
                    registrationId = googleCloudMessaging.register("*******************");
                    LogUtil.logVerbose("Registration ID !!!!!!!!! " + registrationId);
                    if (registrationId != null) {
                        // The id is stored before the server call, so a later check finds it even
                        // while the upload is pending; the error listener undoes this.
                        storeRegistrationId(context, registrationId);
                        APIRequestManager.sendDeviceToken(registrationId, context.getPackageName(),
                                new Response.Listener<Void>() {
                                    @Override
                                    public void onResponse(Void response) {
                                        onRegisterSuccess(response);
                                    }

                                    public void onRegisterSuccess(Void response) {
                                        LogUtil.logDebug("Success to register GCM reg id. " + registrationId);
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        LogUtil.logDebug("Failed to register GCM reg id. Re-attempt on next start");
                                        // Resetting the id, version and expiry makes
                                        // getRegistrationId return "" next time, so the next
                                        // checkPlayServices call registers and uploads again.
                                        storeRegistrationId(context, null);
                                    }
                                },
                                context);
                    }
                } catch (IOException e) {
                    // When register fails nothing is stored, so the previous preference state
                    // stays and the next check decides again.
                    LogUtil.logError(e.getClass().getName());
                    LogUtil.logError(String.valueOf(e.getMessage()));
                } catch (SecurityException e) {
                    // 権限がない場合は何もしない
                }
            }
        }).start();
    }

    /**
     * Only a SUCCESS result can start registration. Each other listed status is just logged, and
     * an unlisted status passes through the switch with no action.
     */
    public void checkPlayServices(Context context) {
        switch (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)) {
            case ConnectionResult.SUCCESS:
                if (getRegistrationId(context).length() == 0) {
                    registerInBackground(context);
                }
                break;
            case ConnectionResult.SERVICE_MISSING:
                LogUtil.logDebug("GCM SERVICE MISSING");
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                LogUtil.logDebug("GCM SERVICE VERSION UPDATE REQUIRED");
                break;
            case ConnectionResult.SERVICE_DISABLED:
                LogUtil.logDebug("GCM SERVICE DISABLED");
                break;
            case ConnectionResult.SERVICE_INVALID:
                LogUtil.logDebug("GCM SERVICE INVALID");
                break;
        }
    }

    /**
     * Uses the integer versionCode, which is what storeRegistrationId records and
     * getRegistrationId compares against.
     */
    private int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * After storeRegistrationId(null) the expiry is -1, so any current time counts as expired.
     */
    private boolean isRegistrationExpired() {
        long expirationTime = PreferenceConfig.getGcmServerExpirationTime();
        return System.currentTimeMillis() > expirationTime;
    }

    /**
     * Either writes a complete record (id, current version code, expiry) or resets all three
     * fields to empty values; this method never updates them one at a time.
     */
    final void storeRegistrationId(Context context, final String regId) {
        if (null == regId) {
            PreferenceConfig.setGcmRegId(null);
            PreferenceConfig.setGcmAppVersion(-1);
            PreferenceConfig.setGcmServerExpirationTime(-1L);
        } else {
            PreferenceConfig.setGcmRegId(regId);
            PreferenceConfig.setGcmAppVersion(getAppVersion(context));
            // 有効期限は7日間
            PreferenceConfig.setGcmServerExpirationTime(System.currentTimeMillis() + 604800000L);
        }
    }
}

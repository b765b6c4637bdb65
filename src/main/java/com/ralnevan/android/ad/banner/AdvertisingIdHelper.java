/*
 * Reads the device's advertising id and limit-ad-tracking flag from Google Play Services through
 * reflection, so nothing from that library is referenced at compile time. getInstance creates one
 * shared helper. Its constructor checks the app's manifest meta-data for the Play Services version
 * entry and, only if that entry is found, calls AdvertisingIdClient.getAdvertisingIdInfo and keeps
 * the returned info object. getAdvertisingId and isLimitAdTrackingEnabled then query that object
 * by reflection, falling back to null and true. prefetch runs this on a background thread and
 * stores the id in AnalyticsEvent's cache when tracking is allowed.
 */
package com.ralnevan.android.ad.banner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.ralnevan.android.ad.AnalyticsEvent;
import com.ralnevan.android.ad.log.AdLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AdvertisingIdHelper {
    /**
     * Holds the object returned by getAdvertisingIdInfo; it stays null when the meta-data check or
     * the reflective call fails, and then both getters return their fallbacks.
     */
    private Object advertisingIdInfo;

    private static AdvertisingIdHelper instance = null;

    /**
     * The helper is built once, and contexts passed to later calls are ignored; the first call
     * does the Play Services lookup on the calling thread.
     */
    public static AdvertisingIdHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new AdvertisingIdHelper(context);
        }
        return instance;
    }

    /**
     * The lookup and caching run in doInBackground, and nothing is looked up if AnalyticsEvent
     * already reports a cached id; callback.onFinished then runs on the UI thread whether or not
     * an id was cached.
     */
    public static void prefetch(final Context context, final AdvertisingIdCallback callback){

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if(!AnalyticsEvent.isIDFACached()) {
                    AdvertisingIdHelper helper = AdvertisingIdHelper.getInstance(context);
                    String id = helper.getAdvertisingId();
                    boolean limitTracking = helper.isLimitAdTrackingEnabled();
                    // A missing info object gives a null id and a true limit flag, so nothing is
                    // cached in that case; an id is cached only when it is present and tracking is
                    // not limited.
                    if (id != null && !limitTracking) {
                        AnalyticsEvent.setCachedIDFA(id);
                    } else {
                        AdLogger.error("AnalyticsEvent", "Did not cache advertising id.");
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                callback.onFinished();
            }

        }.execute();

    }

    public interface AdvertisingIdCallback {
        void onFinished();
    }

    private AdvertisingIdHelper(final Context context) {
        this.advertisingIdInfo = null;
        boolean hasMetaData = false;

        final PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            final String packageName = context.getPackageName();

            try {
                final ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    // Any non-null value under this key counts as present; the value itself is not
                    // inspected.
                    final Object gmsVersion = appInfo.metaData.get("com.google.android.gms.version");
                    hasMetaData = (gmsVersion != null);
                    if (hasMetaData) {
                        AdLogger.verbose("AdIdHelper", "Found meta data for Google Play Services");
                    } else {
                        AdLogger.error("AdIdHelper", "Could not find meta data for Google Play Services");
                    }
                } else {
                    AdLogger.error("AdIdHelper", "Invalid ApplicationInfo or MetaData");
                }
            } catch (final PackageManager.NameNotFoundException ex) {
                AdLogger.error("AdIdHelper", "Exception while searching for Google Play Services meta data: " + ex.getMessage());
            }

        }

        if (hasMetaData) {
            try {
                final Class<?> clazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                final Method m = clazz.getMethod("getAdvertisingIdInfo", new Class[] { Context.class });
                // invoke gets a null receiver because getAdvertisingIdInfo is called as a static
                // method; each reflective failure is logged and leaves advertisingIdInfo null.
                this.advertisingIdInfo = m.invoke(null, new Object[] { context });
            } catch (final ClassNotFoundException ex) {
                AdLogger.error("AdIdHelper", "A required Google Play Services class was not found: " + ex.getMessage());
            } catch (final NoSuchMethodException ex) {
                AdLogger.error("AdIdHelper", "A required Google Play Services method was not found: " + ex.getMessage());
            } catch (final InvocationTargetException ex) {
                AdLogger.error("AdIdHelper", "Could not invoke a Google Play Services method: " + ex.getMessage());
            } catch (final IllegalAccessException ex) {
                AdLogger.error("AdIdHelper", "Illegal access of Google Play Services exception: " + ex.getMessage());
            }
        } else {
            AdLogger.error("AdIdHelper", "Could not access Google Play Services. Does your AndroidManifest.xml allow it?");
        }
    }

    /**
     * Returns the id string from the stored info object, or null when there is no info object or
     * reflection fails.
     */
    public String getAdvertisingId() {
        if (this.advertisingIdInfo != null) {
            try {
                final Class<?> clazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient.Info");
                final Method m = clazz.getMethod("getId");
                final String id = (String) m.invoke(this.advertisingIdInfo);
                return id;
            } catch (final ClassNotFoundException ex) {
                AdLogger.error("AdIdHelper", "A required Google Play Services class was not found: " + ex.getMessage());
            } catch (final NoSuchMethodException ex) {
                AdLogger.error("AdIdHelper", "A required Google Play Services method was not found: " + ex.getMessage());
            } catch (final InvocationTargetException ex) {
                AdLogger.error("AdIdHelper", "Could not invoke a Google Play Services method: " + ex.getMessage());
            } catch (final IllegalAccessException ex) {
                AdLogger.error("AdIdHelper", "Illegal access of Google Play Services exception: " + ex.getMessage());
            }
        }
        return null;
    }

    public boolean isLimitAdTrackingEnabled() {
        if (this.advertisingIdInfo != null) {
            try {
                final Class<?> clazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient.Info");
                final Method m = clazz.getMethod("isLimitAdTrackingEnabled");
                final boolean isLat = (Boolean) m.invoke(this.advertisingIdInfo);
                return isLat;
            } catch (final ClassNotFoundException ex) {
                AdLogger.error("AdIdHelper", "A required Google Play Services class was not found: " + ex.getMessage());
            } catch (final NoSuchMethodException ex) {
                AdLogger.error("AdIdHelper", "A required Google Play Services method was not found: " + ex.getMessage());
            } catch (final InvocationTargetException ex) {
                AdLogger.error("AdIdHelper", "Could not invoke a Google Play Services method: " + ex.getMessage());
            } catch (final IllegalAccessException ex) {
                AdLogger.error("AdIdHelper", "Illegal access of Google Play Services exception: " + ex.getMessage());
            }
        }
        // Reached when there is no info object or the reflective call fails, so an unknown state
        // is reported as limited tracking.
        return true;
    }
}

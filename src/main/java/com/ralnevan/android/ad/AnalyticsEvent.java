/*
 * Builds the JSON bodies sent for analytics. The static launch payload leaves the event-specific
 * fields blank. The per-event payload adds the event ID, source type, user ID, a per-instance
 * request ID and caller-supplied key/value pairs. Device and app fields come from AdPlatform,
 * SdkInfo and the current locale, time zone and build. The advertising ID sits in a synchronized
 * static cache shared by all events and is read at build time, so a value cached later appears in
 * later payloads.
 */
package com.ralnevan.android.ad;

import android.content.Context;
import android.os.Build;

import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.log.SdkInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvent
    extends AdEvent
{

    private String userId;
    /**
     * String pairs added with putPayload and nested under "payload"; a repeated key keeps the last
     * value.
     */
    private HashMap<String, String> payload;
    /**
     * One random UUID per instance, so every payload built from the same event carries the same
     * req_id.
     */
    private String requestId;
    private static boolean idfaCached = false;
    private static String cachedIDFA = null;

    public AnalyticsEvent(String eventId)
    {
        super(eventId);
        userId = "";
        payload = new HashMap<>();
        requestId = generateUUID();
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void putPayload(String key, String data)
    {
        if (key == null)
        {
            throw new NullPointerException("key is null");
        }
        if (data == null)
        {
            throw new NullPointerException("value is null");
        }
        payload.put(key, data);
    }

    static JSONObject buildLaunchPayload(Context context)
        throws JSONException
    {
        // A missing advertising ID is sent as an empty string rather than omitted.
        String idfa = getCachedIDFA();
        if (idfa == null)
        {
            idfa = "";
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_ver", "" + AdPlatform.getInstance(context).getVersionCode());
        jsonObject.put("app_id", AdPlatform.getInstance(context).getAppId());
        jsonObject.put("duid", AdPlatform.getInstance(context).getDeviceId());
        jsonObject.put("uiid", AdPlatform.getInstance(context).getDeviceId());
        jsonObject.put("idfa", idfa);
        jsonObject.put("bundle_id", context.getPackageName());
        jsonObject.put("sdk_type", SdkInfo.getTargetWithOs());
        jsonObject.put("sdk_ver", SdkInfo.getSdkVersion());
        jsonObject.put("carrier", AdPlatform.getInstance(context).getCarrierName());
        jsonObject.put("device", AdPlatform.getCpuAbi());
        jsonObject.put("model", Build.MODEL);
        jsonObject.put("locale", context.getResources().getConfiguration().locale.toString());
        jsonObject.put("tz", TimeZone.getDefault().getID());
        jsonObject.put("os", "A");
        jsonObject.put("os_ver", AdPlatform.getOsVersion());
        // The locale text is lower-cased with dashes; for example, en_US becomes en-us.
        jsonObject.put("accept_lang", context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.ENGLISH).replace(
            "_", "-"));
        jsonObject.put("src_type", "");
        jsonObject.put("req_id", "");
        jsonObject.put("event_id", "");
        // A true result from checkFirstLaunch maps to "0", and false maps to "1".
        jsonObject.put("launched", AdEventReporter.checkFirstLaunch(context) ? "0" : "1");
        jsonObject.put("uid", "");
        jsonObject.put("payload", new JSONObject());
        // Stamped directly when the payload is built; the event payload goes through
        // getCurrentTime instead.
        jsonObject.put("client_ts", System.currentTimeMillis());
        return jsonObject;
    }

    final JSONObject buildEventPayload(Context context)
        throws JSONException
    {
        String idfa = getCachedIDFA();
        if (idfa == null)
        {
            idfa = "";
        }


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_ver", "" + AdPlatform.getInstance(context).getVersionCode());
        jsonObject.put("app_id", AdPlatform.getInstance(context).getAppId());
        jsonObject.put("duid", AdPlatform.getInstance(context).getDeviceId());
        jsonObject.put("uiid", AdPlatform.getInstance(context).getDeviceId());
        jsonObject.put("idfa", idfa);
        jsonObject.put("bundle_id", context.getPackageName());
        jsonObject.put("sdk_type", SdkInfo.getTargetWithOs());
        jsonObject.put("sdk_ver", SdkInfo.getSdkVersion());
        jsonObject.put("carrier", AdPlatform.getInstance(context).getCarrierName());
        jsonObject.put("event_id", getEventId());
        jsonObject.put("launched", AdEventReporter.checkFirstLaunch(context) ? "0" : "1");
        // Taken at build time, not when the event was created; subclasses can override
        // getCurrentTime.
        jsonObject.put("client_ts", getCurrentTime());
        jsonObject.put("device", AdPlatform.getCpuAbi());
        jsonObject.put("model", Build.MODEL);
        jsonObject.put("locale", context.getResources().getConfiguration().locale.toString());
        jsonObject.put("tz", TimeZone.getDefault().getID());
        jsonObject.put("os", "A");
        jsonObject.put("os_ver", AdPlatform.getOsVersion());
        // PC when isPlatformSourced returns true, as in LaunchEvent, and GC otherwise.
        jsonObject.put("src_type", isPlatformSourced() ? "PC" : "GC");
        // A null user ID set through setUserId is sent as an empty string.
        jsonObject.put("uid", userId != null ? userId : "");
        jsonObject.put("req_id", requestId);
        jsonObject.put("payload", serializePayload(payload));
        jsonObject.put("accept_lang", context.getResources().getConfiguration().locale.toString().toLowerCase(Locale.ENGLISH).replace(
            "_", "-"));
        return jsonObject;
    }

    protected long getCurrentTime()
    {
        return System.currentTimeMillis();
    }

    protected String generateUUID()
    {
        return UUID.randomUUID().toString();
    }

    protected boolean isPlatformSourced()
    {
        return false;
    }

    private static JSONObject serializePayload(Map<String, String> map)
        throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet())
        {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
        return jsonObject;
    }

    public synchronized static boolean isIDFACached()
    {
        return idfaCached;
    }

    public synchronized static void setCachedIDFA(String cachedIDFA)
    {
        // Marks the cache as filled even when the value is null, so isIDFACached can be true while
        // payloads still send an empty idfa.
        idfaCached = true;
        AnalyticsEvent.cachedIDFA = cachedIDFA;
    }

    public synchronized static String getCachedIDFA()
    {
        return cachedIDFA;
    }
}

/*
 * Builds a claims object from the device info, the current time, the app id and the cached
 * advertising id. It signs the claims with CryptoUtils as an HS256 JWT, using the second element
 * of the settings config as the key.
 */
package com.ralnevan.android.ad.nativead;

import android.content.Context;

import com.ralnevan.android.ad.AnalyticsEvent;
import com.ralnevan.android.ad.banner.AdvertisingIdHelper;
import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class generate the JWT with the duid.
 *
 */
public final class JwtTokenProvider {

    public static String createToken(final Context context) {
        JSONObject obj = buildClaims(context);
        AdLogger.verbose("EventBase", "getDuidObject = " + obj.toString());
        return CryptoUtils.createJwt(obj, AdPlatform.getInstance(context).getSettings().getConfig().getSecond(), "HS256");
    }

    private static JSONObject buildClaims(final Context context) {
        String jti =AdPlatform.getInstance(context).getDeviceInfo();
        // iat is System.currentTimeMillis, so it holds milliseconds rather than seconds, stored as
        // a double.
        double iat = System.currentTimeMillis();
        String iss = AdPlatform.getInstance(context).getAppId();
        String idfa = null;
        JSONObject claims = new JSONObject();
        if (AnalyticsEvent.isIDFACached()) {
            idfa = AnalyticsEvent.getCachedIDFA();
        }
        // Without a cached id the token carries an empty idfa; the prefetch started here runs in
        // the background with an empty callback, so only later tokens can carry the id.
        if( idfa == null){
            idfa = "";
            AdvertisingIdHelper.prefetch(context, new AdvertisingIdHelper.AdvertisingIdCallback() {
                @Override
                public void onFinished() {}
            });
        }

        try {
            claims.put("jti", jti);
            claims.put("iat", iat);
            claims.put("iss", iss);
            claims.put("idfa", idfa);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return claims;
    }
}

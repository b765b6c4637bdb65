/*
 * On initialize, stores SDK identification cookies in the WebView CookieManager for the host
 * config's web base URL: SDK type, SDK version and app id, plus an SP_SDK_DUID token from
 * JwtTokenProvider when the platform reports the Japan region. Each cookie carries a domain
 * attribute built from the web domain.
 */
package com.ralnevan.android.ad.controller;

import android.content.Context;
import android.webkit.CookieManager;

import com.ralnevan.android.ad.base.AdInitializer;
import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.log.AdLogger;
import com.ralnevan.android.ad.log.SdkInfo;
import com.ralnevan.android.ad.nativead.JwtTokenProvider;

public final class LoginController extends AdInitializer {

    public LoginController() {
        AdLogger.verbose("JPLoginController", "constructor of JPLoginController called");
    }

    @Override
    public final void initialize(Context context) {
        String appId = AdPlatform.getInstance(context).getAppId();
        String tempdomain = AdPlatform.getInstance(context).getHostConfig().getSpWebBaseUrl() + "/";
        // The leading dot widens the domain attribute, e.g. .sp.gameportal.example, so the cookies
        // also reach subdomains such as ssl.sp.gameportal.example.
        String domain = "." + AdPlatform.getInstance(context).getHostConfig().getSpWebDomain();
        CookieManager cm = CookieManager.getInstance();
        String cookie = "SP_AD_SDK_TYPE=" + SdkInfo.getTargetWithOs() + ";domain=" + domain;
        cm.setCookie(tempdomain, cookie);
        AdPlatform.getInstance(context);
        String cookie2 = "SP_AD_SDK_VERSION=" + AdPlatform.getSdkVersion() + ";domain=" + domain;
        cm.setCookie(tempdomain, cookie2);
        String cookie3 = "SP_AD_SDK_GAME_ID=" + appId + ";domain=" + domain;
        cm.setCookie(tempdomain, cookie3);
        if (AdPlatform.getInstance(context).isJapanRegion()) {
            String sp_sdk_duidToken = JwtTokenProvider.createToken(context);
            String cookie4 = "SP_SDK_DUID=" + sp_sdk_duidToken + ";domain=" + domain;
            cm.setCookie(tempdomain, cookie4);
        }
        AdLogger.verbose("JPLoginController", tempdomain + "'s cookies:" + cm.getCookie(tempdomain));
    }

}

/*
 * Builds an ApiClient from the AdPlatform instance for the context: it reads the API domain,
 * config and carrier, creates the client, then sets its base URL and context before returning it.
 */
package com.ralnevan.android.ad.log;

import android.content.Context;

import com.ralnevan.android.ad.base.AdPlatform;
import com.ralnevan.android.ad.exception.ApiException;
import com.ralnevan.android.ad.http.ApiClient;
import com.ralnevan.android.ad.auth.InvalidCredentialsException;
import com.ralnevan.android.ad.jsonrpc.ApiUrlBuilder;

public final class NetworkUtils {
    public static ApiClient createApiClient(Context context, boolean useSsl) throws ApiException {
        AdPlatform adPlatform = AdPlatform.getInstance(context);
        String secureHost = adPlatform.getHostConfig().getPfApiDomain();
        AdConfig config = adPlatform.getSettings().getConfig();
        adPlatform.getAppId();
        adPlatform.getVersionName();
        AdPlatform.getSdkVersion();
        String carrier = adPlatform.getCarrierName();
        ApiClient apiClient;
        try {
            // A credential failure is logged with its cause and rethrown as an ApiException
            // carrying only a message.
            apiClient = new ApiClient(config, carrier);
        } catch (InvalidCredentialsException e) {
            AdLogger.error("NetworkUtils", "Credentials are invalid", e);
            throw new ApiException("Credentials are invalid");
        }

        // useSsl takes effect only in production server modes; in any other mode ApiUrlBuilder
        // returns an http URL.
        String apiUrl = ApiUrlBuilder.buildUrl(
                secureHost, useSsl, adPlatform.getHostConfig());
        AdLogger.debug("NetworkUtils", "API URL:" + apiUrl );
        apiClient.setBaseUrl(apiUrl);
        apiClient.setContext(context);
        return apiClient;
    }
}

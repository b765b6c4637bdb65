/*
 * Builds OAuth 1.0 HMAC-SHA1 signatures from a copy of an AdConfig. Both signRequest and
 * getAuthorizationHeader clear the shared sorted map params and fill it with URL-encoded request
 * parameters and oauth_ fields. buildSignatureBase then turns that map into a base string, and
 * computeSignature signs it. signRequest writes the fields and signature back into the caller's
 * RequestParams. getAuthorizationHeader also hashes the body into oauth_body_hash and renders the
 * oauth_ entries as a header string, which the instance caches. Because both paths reset and
 * refill the same instance map, each call rebuilds it from scratch.
 */
package com.ralnevan.android.ad.log;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import com.ralnevan.android.ad.http.RequestParams;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * Computes oauth signature
 */
public final class OAuthSigner {

    /**
     * Copied in the config constructor. getFirst is sent as oauth_consumer_key, getThird and
     * getThirdValue as oauth_token, and getSecond and getFourth form the HMAC key.
     */
    private AdConfig config;

    /**
     * When non-null, getTimestamp returns this instead of the clock value.
     */
    private String fixedTimestamp;
    /**
     * Set by the first getAuthorizationHeader call and returned unchanged afterwards, even for
     * other arguments, until reset() clears it.
     */
    private String cachedHeader;
    /**
     * Maps encoded keys to encoded values. TreeMap keeps keys sorted, so the signature base lists
     * parameters in key order, and a repeated key keeps only its last value.
     */
    private TreeMap<String, String> params;

    public OAuthSigner() {
        reset();
    }

    public OAuthSigner(AdConfig config) {
        reset();
        this.config = new AdConfig(config);
    }

    /**
     * Clearing cachedHeader here means a signRequest call also forces the next
     * getAuthorizationHeader to rebuild its header.
     */
    private void reset() {
        cachedHeader = null;
        params = new TreeMap<String, String>();
    }

    /**
     * Fills params with the request parameters, the oauth_ fields and oauth_body_hash, then signs
     * the whole sorted map. oauth_signature is stored last, so it is not part of the base it
     * signs.
     */
    private void addOAuthParams(final String method,
            final String url,
            final TreeMap<String, String> requestParams,
            final String body) {
        try {
            for (String key : requestParams.keySet()) {
                String value = requestParams.get(key);
                // Encoding happens here because getAuthorizationHeader passes keys and values raw.
                params.put(urlEncode(key), urlEncode(value));
            }

            // add OAuth params
            params.put("oauth_consumer_key", urlEncode(config.getFirst()));
            params.put("oauth_nonce", urlEncode(generateNonce()));
            params.put("oauth_signature_method", urlEncode("HMAC-SHA1"));
            params.put("oauth_timestamp", urlEncode(getTimestamp()));
            // Without a non-empty getThird, oauth_token is left out of both the signature base and
            // the header.
            if (!TextUtils.isEmpty(config.getThird())) {
                params.put("oauth_token", urlEncode(config.getThird()));
            }
            params.put("oauth_version", urlEncode("1.0"));

            // The hash covers the body string, which is empty when the entity could not be read.
            String hash = CryptoUtils.sha1Base64(body);
            params.put("oauth_body_hash", urlEncode(hash));

            // compute signature
            String base = buildSignatureBase(method, url, params);
            String signature = computeSignature(base);
            params.put("oauth_signature", urlEncode(signature));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the OAuth fields and the signature into the caller's RequestParams. Keys and values
     * enter the sorted map encoded. The signature is added unencoded.
     */
    public final void signRequest(final String url, final RequestParams params) {
        try {
            reset();

            // add OAuth params
            params.add("oauth_consumer_key", config.getFirst());
            params.add("oauth_nonce", generateNonce());
            params.add("oauth_signature_method", "HMAC-SHA1");
            params.add("oauth_timestamp", getTimestamp());
            String token = config.getThirdValue();
            if (token != null && token.length() > 0) {
                params.add("oauth_token", config.getThirdValue());
            }
            params.add("oauth_version", "1.0");

            // Every pair, including the caller's own, is copied encoded. A key repeated in
            // RequestParams keeps only its last value in the map that is signed.
            for (Pair<?, ?> p : params.getParameters()) {
                this.params.put(urlEncode((String) p.first), urlEncode((String) p.second));
            }

            // compute signature
            String base = buildSignatureBase(params.getMethod(), url, this.params);
            String signature = computeSignature(base);
            // Added after signing, so oauth_signature is not part of the signed base.
            params.add("oauth_signature", signature);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public final String getAuthorizationHeader(
            final String method,
            final String url,
            final ArrayList<Pair<String, String>> requestParams,
            final HttpEntity requestBody) {
        // the header is computed once and cached
        if (cachedHeader == null) {
            reset();
            // This local map holds raw values; addOAuthParams encodes them into this.params.
            TreeMap<String, String> params = new TreeMap<String, String>();
            for (Pair<String, String> param : requestParams) {
                params.put(param.first, param.second);
            }

            // Stays empty if reading the entity fails, so oauth_body_hash then hashes an empty
            // string.
            String body = "";
            try {
                body = EntityUtils.toString(requestBody);
            } catch (ParseException e) {
                AdLogger.error("OAuth", "could not stringfy request body:" + requestBody, e);
            } catch (IOException e) {
                AdLogger.error("OAuth", "could not stringfy request body:" + requestBody, e);
            }
            addOAuthParams(method, url, params, body);

            // Only oauth_ and xoauth_ keys are emitted, in sorted order, as key="value" joined by
            // commas with no spaces, with values already encoded. For example, the header starts
            // OAuth oauth_body_hash="…",oauth_consumer_key="…", because b sorts before c.
            int cnt = 0;
            cachedHeader = "OAuth ";
            for (Map.Entry<String, String> param : this.params.entrySet()) {
                String key = param.getKey();
                String value = param.getValue();
                if (key.startsWith("oauth_") || key.startsWith("xoauth_")) {
                    if (cnt != 0) {
                        cachedHeader += ",";
                    }
                    cachedHeader += key + "=\"" + value + "\"";
                    cnt++;
                }
            }
        }
        return cachedHeader;
    }


    /**
     * Joins the sorted pairs as key=value with "&", then encodes the method, the url and that
     * joined string and joins them with "&". For example, params a=1 and b=2 give a%3D1%26b%3D2 as
     * the last part. Values already encoded are encoded again, so "a b" enters as "a+b" and
     * appears as "a%2Bb".
     */
    private static String buildSignatureBase(final String method, final String url,
            final TreeMap<String, String> params) {

        String requestParams = "";
        int cnt = 0;
        for (String key : params.keySet()) {
            requestParams += (cnt++ != 0) ? "&" : "";
            requestParams += key + "=" + params.get(key);
        }

        String base = "";
        try {
            base = urlEncode(method) + "&";
            base += urlEncode(url) + "&";
            base += urlEncode(requestParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return base;
    }

    /**
     * The key is getSecond, "&" and getFourth, so an empty getFourth leaves a key that ends in
     * "&".
     */
    private String computeSignature(final String baseString) {
        return CryptoUtils.hmacSha1Base64(config.getSecond() + "&" + config.getFourth(), baseString);
    }

    /**
     * 62 letters and digits used as the nonce alphabet.
     */
    private static final String NONCE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * The buffer's capacity of 6 sets the nonce length to 6 characters. A negative nextInt still
     * maps into range: -125 % 62 is -1, Math.abs gives 1, which picks 'b'.
     */
    private static String generateNonce() {

        StringBuffer sb = new StringBuffer(6);
        Random r = new Random();
        for (int i = 0; i < sb.capacity(); i++) {
            sb.append(NONCE.charAt(Math.abs(r.nextInt() % NONCE.length())));
        }

        return new String(sb);
    }

    private String getTimestamp() {
        if (fixedTimestamp != null) {
            return fixedTimestamp;
        }

        // Truncates milliseconds to whole seconds, so 12,345 ms gives "12".
        return Long.toString(TimeUnit.SECONDS.convert(new Date().getTime(), TimeUnit.MILLISECONDS));
    }

    private static String urlEncode(String string) throws UnsupportedEncodingException {
        // A null value passes through as null. Form encoding turns a space into "+".
        return string == null ? null : URLEncoder.encode(string, "UTF-8");
    }
}

/*
 * Extracts query and fragment parameters from URL strings into Bundles and screens URLs by scheme.
 * parseUrlParams passes the query and then the fragment through parseQuery. isAllowedUrl and
 * isNotFileUrl parse with Uri and check only the lowercased scheme.
 */
package com.ralnevan.android.ad.log;

import android.net.Uri;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Set of utilities to manipulate Uri/url.
 */
public final class UrlUtils {

    /**
     * Parse parameters within a provided url string.
     *
     * @param url Url
     * @return Parsed parameters
     */
    public static Bundle parseUrlParams(final String url) {
        // XXX: work-around to avoid exception...ngcore is not supported by
        // default
        final String convertedUrl = url.replace("ngcore", "http");

        Bundle bundle;
        try {
            // The replace above changes every "ngcore" in the string, including ones in the path
            // or query, not only the scheme.
            final URL url2 = new URL(convertedUrl);
            bundle = parseQuery(url2.getQuery());
            // The fragment is merged after the query, so a key in both keeps the fragment's value:
            // ?a=1#a=2 gives a=2.
            bundle.putAll(parseQuery(url2.getRef()));
        } catch (final MalformedURLException e) {
            // A malformed URL yields an empty Bundle, never null.
            bundle = new Bundle();
        }

        return bundle;
    }

    private static Bundle parseQuery(final String query) {
        final Bundle bundle = new Bundle();

        // getQuery and getRef return null when that part is absent.
        if (query == null) {
            return bundle;
        }
        final String[] array = query.split("&");
        for (final String element : array) {
            // split drops trailing empty strings. So "a=" gives one element and maps a to "",
            // "a=b=c" gives three and is skipped, "=v" maps "" to v, and an empty query maps "" to
            // "".
            final String[] element_pair = element.split("=");
            try {
                if (element_pair.length == 2) {
                    bundle.putString(URLDecoder.decode(element_pair[0], "UTF-8"),
                            URLDecoder.decode(element_pair[1], "UTF-8"));
                } else if (element_pair.length == 1) {
                    bundle.putString(URLDecoder.decode(element_pair[0], "UTF-8"), "");
                }
            } catch (final UnsupportedEncodingException e) {
                // A bad escape such as "%zz" throws IllegalArgumentException. Only that pair is
                // dropped, and the loop continues with the rest.
                AdLogger.error("UrlUtils", "could not decode URL(s).", e);
            } catch (final IllegalArgumentException e) {
                AdLogger.error("UrlUtils", "could not decode URL(s).", e);
            }
        }

        return bundle;
    }

    /**
     * @param url URL to be tested.
     * @return true if the URL is considered to be allowed scheme in SDK, or false otherwise.
     */
    public static boolean isAllowedUrl(final String url) {
        Uri uri;
        try {
            // A null url makes parsing throw NullPointerException, which is reported as false.
            uri = Uri.parse(url);
        } catch (NullPointerException e) {
            AdLogger.debug("UrlUtils", "null url:", e);
            return false;
        }

        if (uri == null) {
            AdLogger.debug("UrlUtils", "null url:" + url);
            return false;
        }
        // A URL without a scheme, such as a relative path, passes. Lowercasing makes "HTTPS" match
        // too.
        String scheme = uri.getScheme();
        if (scheme != null) {
            scheme = scheme.toLowerCase();
            if (!"http".equals(scheme) && !"https".equals(scheme) && !"javascript".equals(scheme)) {
                AdLogger.debug("UrlUtils", "Unexpected protocol:" + scheme);
                return false;
            }
        }
        return true;
    }

    /**
     * @param url url to check
     * @return Whether it is 'not' a file url.
     */
    public static boolean isNotFileUrl(final String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (NullPointerException e) {
            AdLogger.debug("UrlUtils", "null url:", e);
            return false;
        }

        if (uri == null) {
            AdLogger.debug("UrlUtils", "null url:" + url);
            return false;
        }
        // Only the "file" scheme is rejected. No scheme, or any other scheme, returns true.
        String scheme = uri.getScheme();
        if (scheme != null) {
            scheme = scheme.toLowerCase();
            if ("file".equals(scheme)) {
                AdLogger.debug("UrlUtils", "Unexpected protocol:" + scheme);
                return false;
            }
        }
        return true;
    }


}

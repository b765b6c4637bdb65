package com.ralnevan.android.ad.base;

import com.ralnevan.android.ad.log.AdConfig;

/**
 *
 * Encapsulates the settings necessary to communicate securely with Ralnevan's
 * servers.
 */
public final class AppSettings {

    private AdConfig config = new AdConfig();

    /**
     * Instantiate the AppSettings. This constructor is package private;
     * instances are created by AdPlatform.
     */
    AppSettings() {
    }

    /**
     * Sets the credentials for the application
     *
     * @param first the SDK application key
     * @param second the consumer secret
     */
    public final void setCredentials(String first, String second) {
        // The first value is the SDK application key and the second is the consumer secret.
        // Calling this again replaces both values.
        this.config.setFirst(first);
        this.config.setSecond(second);
    }

    /**
     * Retrieves the configuration.
     */
    public final AdConfig getConfig() {
        return this.config;
    }
}

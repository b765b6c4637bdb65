/*
 * Holds the JP region's web, platform, purchase and event API hosts for one server mode. The
 * constructor only records PRODUCTION_SANDBOX and leaves every host null, so the host getters
 * return null until setServerMode fills all six host fields from its per-mode table;
 * loadConfigFromJson2 can then overwrite single fields. Calling setServerMode afterwards replaces
 * those JSON overrides, so the mode must be set first. spWebSslUrl and iapApiUrl are stored but
 * have no getter here.
 */
package com.ralnevan.android.ad.controller;

import com.ralnevan.android.ad.base.Ralnevan;
import com.ralnevan.android.ad.base.ServerSettings;
import com.ralnevan.android.ad.log.AdLogger;

import org.json.JSONObject;

public final class ServerConfig extends ServerSettings {
    protected Ralnevan.ServerMode serverMode;
    protected String spWebDomain;
    protected String spWebBaseUrl;
    /**
     * Full URL whose scheme differs by mode: https only for PRODUCTION_SERVICE,
     * DEVELOPMENT_SERVICE and DEVELOPMENT_SANDBOX, http for the rest.
     */
    protected String spWebSslUrl;
    protected String iapApiUrl;
    protected String pfApiDomain;
    protected String eventApiUrl;

    public ServerConfig() {
        // Records the mode without applying it; host fields stay null until setServerMode is
        // called, even with this same value.
        this.serverMode = Ralnevan.ServerMode.PRODUCTION_SANDBOX;
        this.spWebDomain = null;
        this.spWebBaseUrl = null;
        this.spWebSslUrl = null;
        this.iapApiUrl = null;
        this.pfApiDomain = null;
        this.eventApiUrl = null;
    }
    
    /**
     * serverMode is assigned before the switch, so a mode that reaches the default branch stays
     * stored even though it throws, and the host fields keep their previous values. A null mode
     * throws NullPointerException from the enum switch.
     */
    public final void setServerMode(Ralnevan.ServerMode mode) {
        this.serverMode = mode;
        switch (this.serverMode) {
            case PRODUCTION_SERVICE:
                this.spWebDomain = "sp.gameportal.example";
                this.spWebBaseUrl = "http://sp.gameportal.example";
                this.spWebSslUrl = "https://ssl.sp.gameportal.example";
                this.iapApiUrl = "https://iap.gameportal.example";
                this.pfApiDomain = "sp.gameplatform.example";
                this.eventApiUrl = "https://event-api.analytics.gameportal.example";
                break;
            // Same hosts as PRODUCTION_SERVICE except spWebSslUrl, which uses http.
            case PRODUCTION_SERVICE_NO_SSL:
                this.spWebDomain = "sp.gameportal.example";
                this.spWebBaseUrl = "http://sp.gameportal.example";
                this.spWebSslUrl = "http://ssl.sp.gameportal.example";
                this.iapApiUrl = "https://iap.gameportal.example";
                this.pfApiDomain = "sp.gameplatform.example";
                this.eventApiUrl = "https://event-api.analytics.gameportal.example";
                break;
            // spWebSslUrl equals spWebBaseUrl here, so both URLs are plain http.
            case PRODUCTION_SANDBOX:
                this.spWebDomain = "sb-sp.gameportal.example";
                this.spWebBaseUrl = "http://sb-sp.gameportal.example";
                this.spWebSslUrl = "http://sb-sp.gameportal.example";
                this.iapApiUrl = "http://sb.gameportal.example";
                this.pfApiDomain = "sb.sp.gameplatform.example";
                this.eventApiUrl = "https://sb-event-api.analytics.gameportal.example";
                break;
            // Only the web hosts are staging ones; IAP, platform and event API hosts match
            // PRODUCTION_SERVICE.
            case STAGING_SERVICE:
                this.spWebDomain = "sp.stg.gameportal.example";
                this.spWebBaseUrl = "http://sp.stg.gameportal.example";
                this.spWebSslUrl = "http://ssl.sp.stg.gameportal.example";
                this.iapApiUrl = "https://iap.gameportal.example";
                this.pfApiDomain = "sp.gameplatform.example";
                this.eventApiUrl = "https://event-api.analytics.gameportal.example";
                break;
            // Web hosts are staging sandbox ones; IAP, platform and event API hosts match
            // PRODUCTION_SANDBOX.
            case STAGING_SANDBOX:
                this.spWebDomain = "sp.sb.stg.gameportal.example";
                this.spWebBaseUrl = "http://sp.sb.stg.gameportal.example";
                this.spWebSslUrl = "http://sp.sb.stg.gameportal.example";
                this.iapApiUrl = "http://sb.gameportal.example";
                this.pfApiDomain = "sb.sp.gameplatform.example";
                this.eventApiUrl = "https://sb-event-api.analytics.gameportal.example";
                break;
            case TESTING_SERVICE:
                this.spWebDomain = "sp.test-pf.gamedev.example";
                this.spWebBaseUrl = "http://sp.test-pf.gamedev.example";
                this.spWebSslUrl = "http://ssl.sp.test-pf.gamedev.example";
                this.iapApiUrl = "http://iap.pay.dev.gameportal.example";
                this.pfApiDomain = "mstg.sp.gameplatform.example";
                this.eventApiUrl = "https://dev-event-api-dev6316.test.gameportal.example";
                break;
            case TESTING_SANDBOX:
                this.spWebDomain = "sp.test-pf.gamedev.example";
                this.spWebBaseUrl = "http://sp.test-pf.gamedev.example";
                this.spWebSslUrl = "http://ssl.sp.test-pf.gamedev.example";
                this.iapApiUrl = "http://iap.pay.dev.gameportal.example";
                this.pfApiDomain = "mstg.sp.gameplatform.example";
                this.eventApiUrl = "https://dev-sb-event-api-dev6316.test.gameportal.example";

                // This mode is not implemented yet in JP; it uses the testing service's hosts but its own event API.
                break;
            // Shares IAP, platform and event API hosts with TESTING_SERVICE but has its own web
            // hosts, with an https SSL URL.
            case DEVELOPMENT_SERVICE:
                this.spWebDomain = "dev-sp.test.gameportal.example";
                this.spWebBaseUrl = "http://dev-sp.test.gameportal.example";
                this.spWebSslUrl = "https://dev-sp.test.gameportal.example";
                this.iapApiUrl = "http://iap.pay.dev.gameportal.example";
                this.pfApiDomain = "mstg.sp.gameplatform.example";
                this.eventApiUrl = "https://dev-event-api-dev6316.test.gameportal.example";
                break;
            // Every host differs from DEVELOPMENT_SERVICE; the event API matches TESTING_SANDBOX.
            case DEVELOPMENT_SANDBOX:
                this.spWebDomain = "dev-sb-sp.test.gameportal.example";
                this.spWebBaseUrl = "http://dev-sb-sp.test.gameportal.example";
                this.spWebSslUrl = "https://dev-sb-sp.test.gameportal.example";
                this.iapApiUrl = "http://sbdev.gamedev.example";
                this.pfApiDomain = "sbdev.sp.gameplatform.example";
                this.eventApiUrl = "https://dev-sb-event-api-dev6316.test.gameportal.example";
                break;
            // Any other ServerMode constant throws with a message of the form "<MODE> in JP is not
            // implemented yet."
            default:
                throw new RuntimeException(this.serverMode.name() + " in " + Ralnevan.Region.JP.name() + " is not implemented yet.");
        }
    }

    @Override
    public final Ralnevan.ServerMode getServerMode() {
        return serverMode;
    }

    @Override
    public final String getSpWebDomain() {
        return spWebDomain;
    }

    @Override
    public final String getSpWebBaseUrl() {
        return spWebBaseUrl;
    }

    @Override
    public final String getPfApiDomain() {
        return pfApiDomain;
    }

    @Override
    public final String getEventApiUrl() {
        return eventApiUrl;
    }

    @Override
    public final Ralnevan.Region getRegion() {
        // Always JP, whatever the server mode.
        return Ralnevan.Region.JP;
    }

    /**
     * Reads four optional keys and overwrites a field only for keys that yield a value, so absent
     * keys keep the mode's hosts; a present empty string still counts. serverMode and eventApiUrl
     * are never changed here.
     */
    @Override
    public final void loadConfigFromJson2(final JSONObject json) {
        boolean updated = false;
        String domain = json.optString("spWebDomain", null);
        String sslDomain = json.optString("spWebSSLUrl", null);
        String pfDomain = json.optString("pfApiDomain", null);
        String iap2Domain = json.optString("iapApiUrlV", null);
        // iapApiUrlV wins over iapApiUrl: with both present, only the iapApiUrlV value is stored.
        String iapDomain = (iap2Domain != null) ? iap2Domain : json.optString("iapApiUrl", null);
        if (null != domain) {
            AdLogger.verbose("JPServerConfig", "Replacing spWebDomain:" + this.spWebDomain);
            AdLogger.verbose("JPServerConfig", "Replacing spWebBaseUrl:" + this.spWebBaseUrl);
            this.spWebDomain = domain;
            this.spWebBaseUrl = new StringBuilder("http://").append(domain).toString();
            AdLogger.verbose("JPServerConfig", "New spWebDomain:" + this.spWebDomain);
            AdLogger.verbose("JPServerConfig", "New spWebBaseUrl:" + this.spWebBaseUrl);
            updated = true;
        }
        // Key spWebSSLUrl is taken as-is as a full URL and is not derived from spWebDomain.
        if (null != sslDomain) {
            AdLogger.verbose("JPServerConfig", "Replacing spWebSSLUrl:" + this.spWebSslUrl);
            this.spWebSslUrl = sslDomain;
            AdLogger.verbose("JPServerConfig", "New spWebSSLUrl:" + this.spWebSslUrl);
            updated = true;
        }
        if (null != pfDomain) {
            AdLogger.verbose("JPServerConfig", "Replacing pfApiDomain:" + this.pfApiDomain);
            this.pfApiDomain = pfDomain;
            AdLogger.verbose("JPServerConfig", "New pfApiDomain:%s" + this.pfApiDomain);
            updated = true;
        }
        if (null != iapDomain) {
            AdLogger.verbose("JPServerConfig", "Replacing iapApiUrl:" + this.iapApiUrl);
            this.iapApiUrl = iapDomain;
            AdLogger.verbose("JPServerConfig", "New iapApiUrl:" + this.iapApiUrl);
            updated = true;
        }
        // Warns only when none of the four keys supplied a value, logging the whole JSON.
        if (!updated) {
            AdLogger.warn("JPServerConfig", "Ralnevan::JPHostConfig::loadConfigFromJson(" + json.toString() + ") has no effect.");
        }
    }

}

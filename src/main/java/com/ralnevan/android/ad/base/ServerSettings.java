package com.ralnevan.android.ad.base;

import org.json.JSONObject;

/**
 * Hosts and server mode the SDK talks to.
 */
public abstract class ServerSettings {

    public abstract Ralnevan.ServerMode getServerMode();

    public abstract String getSpWebDomain();

    public abstract String getSpWebBaseUrl();

    public abstract String getPfApiDomain();

    public abstract String getEventApiUrl();

    public abstract Ralnevan.Region getRegion();

    /**
     * Replaces hosts with the ones given in a development config.
     */
    public abstract void loadConfigFromJson2(JSONObject json);
}

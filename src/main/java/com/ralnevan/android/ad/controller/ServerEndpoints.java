package com.ralnevan.android.ad.controller;

import com.ralnevan.android.ad.log.HandlerHolder;

/**
 * The endpoints handler of the JP region, registered when the platform starts.
 */
public final class ServerEndpoints extends HandlerHolder {
    private static final ServerEndpoints DEFAULT = new ServerEndpoints();

    private ServerEndpoints() {
    }

    public static ServerEndpoints getDefault() {
        return DEFAULT;
    }
}

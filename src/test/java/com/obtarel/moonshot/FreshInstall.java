/*
 * A test's run of the app as after a fresh install: before the test, the stand-in server starts on
 * port 18080 and the app's settings are empty; after it, the host closes the app's screens, the
 * server stops, and the settings and the activity-type stack, which are static and outlive the
 * test, are emptied for the next one.
 */
package com.obtarel.moonshot;

import com.obtarel.moonshot.app.MyApp;

import org.junit.rules.ExternalResource;

import standin.api.StandInServer;

public class FreshInstall extends ExternalResource {

    private final AppHost host;
    public StandInServer server;

    public FreshInstall(AppHost host) {
        this.host = host;
    }

    @Override
    protected void before() {
        server = StandInServer.start(18080);
        AppHost.clearSettings();
    }

    @Override
    protected void after() {
        host.closeAll();
        server.stop();
        AppHost.clearSettings();
        MyApp.getInstance().clearActivityStack();
    }
}

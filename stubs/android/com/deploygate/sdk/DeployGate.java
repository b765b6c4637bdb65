/*
 * Stand-in for the DeployGate SDK, a test-distribution service that no registry serves. It keeps
 * only the call MyApp makes, only in DeployGate builds (Config.isDeployGateEnvironment), and does
 * nothing: there is no distribution service to connect to here.
 */
package com.deploygate.sdk;

import android.app.Application;

public class DeployGate {

    public static void install(Application app, Object callback, boolean forceApplyOnReleaseBuild) {
    }
}

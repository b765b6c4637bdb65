package com.obtarel.moonshot.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The build's package is the production one, so the API and batch hosts are the production
 * endpoints whatever the debug server setting says; the setting "r" still makes it a release
 * connection with the release secret.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @After
    public void tearDown() {
        PreferenceConfig.setDebugServerConnect("");
    }

    @Test
    public void productionPackageUsesTheProductionEndpoints() {
        PreferenceConfig.setDebugServerConnect("s");

        assertEquals("http://127.0.0.1:18080/v1/", Config.getApiUrl());
        assertEquals("http://127.0.0.1:18080/batch", Config.getBatchUrl());
    }

    @Test
    public void releaseSettingChoosesTheReleaseSecret() {
        assertFalse(Config.isRelease());
        assertEquals(Config.developmentSecret, Config.getSecretKey());

        PreferenceConfig.setDebugServerConnect("r");

        assertTrue(Config.isRelease());
        assertEquals(Config.releaseSecret, Config.getSecretKey());
    }
}

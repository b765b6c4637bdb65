package com.obtarel.moonshot.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.obtarel.moonshot.AppHost;
import com.obtarel.moonshot.app.MyApp;
import com.obtarel.moonshot.base.ui.BaseActivity;
import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.kpi.log.ForegroundLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.api.StandInServer;

import java.util.List;

/**
 * KPI logs are queued, sent as one batch to the server and queued again when it can't be reached;
 * the logs of a run from the launcher carry the device's one id.
 */
@RunWith(RobolectricTestRunner.class)
public class KPITest {

    private StandInServer server;

    @Before
    public void setUp() {
        KPI.clearLogs();
        server = StandInServer.start(18080);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void queuedLogsAreSentAsOneBatch() {
        KPI kpi = KPI.getInstance();
        for (int i = 0; i < 4; i++) {
            kpi.addLog(new ForegroundLog());
        }
        kpi.flushLogs();
        assertEquals(4, KPI.pendingLogs.size());

        assertEquals(5, kpi.addLog(new ForegroundLog()));
        flushAndWait(kpi);

        assertEquals(0, KPI.pendingLogs.size());
    }

    @Test
    public void logsAreQueuedAgainWhenTheServerCantBeReached() {
        server.stop();
        server = null;
        KPI kpi = KPI.getInstance();
        for (int i = 0; i < 5; i++) {
            kpi.addLog(new ForegroundLog());
        }

        flushAndWait(kpi);

        assertEquals(5, KPI.pendingLogs.size());
    }

    @Test
    public void logsOfARunFromTheLauncherCarryTheDevicesOneId() {
        AppHost host = new AppHost(false);
        AppHost.clearSettings();
        try {
            host.skipSetupToHome();
            host.top().onWindowFocusChanged(true);
            // A dialog takes the screen's focus: the app is still in front.
            host.top().onWindowFocusChanged(false);
            assertFalse(BaseActivity.inBackground);
            // The user leaves the app, whose screen stops out of focus, and the app sends what it logged.
            host.closeAll();
            assertTrue(BaseActivity.inBackground);
            host.runUntil("logs on the server", () -> !server.logs(Config.getDeviceUuid()).isEmpty(), 20000);

            List<JsonObject> logs = server.logs(Config.getDeviceUuid());
            assertTrue(logs.size() > 1);
            // The id the requests carry in their X-MS-DUID header.
            String device = Config.getDeviceDid();
            for (JsonObject log : logs) {
                assertEquals(device, log.get("uid").getAsString());
            }
        } finally {
            host.closeAll();
            AppHost.clearSettings();
            MyApp.getInstance().clearActivityStack();
        }
    }

    private static void flushAndWait(final KPI kpi) {
        assertEquals(1, Requests.await(1, new Runnable() {
            @Override
            public void run() {
                kpi.flushLogs();
            }
        }));
    }
}

/*
 * The start command (mvn -q -B -o test -Dtest=AppStart): starts the stand-in server, launches the
 * manifest's launcher activity under Robolectric with AppHost doing the system's part only, and
 * prints what each screen shows as it comes up. It runs for -Dappstart.seconds (default 15).
 */
package com.obtarel.moonshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.api.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() {
        StandInServer server = StandInServer.start(18080);
        try {
            AppHost host = new AppHost(true);
            host.launch();
            host.runFor(Long.getLong("appstart.seconds", 15) * 1000);
        } finally {
            server.stop();
        }
    }
}

/*
 * Tests, under Robolectric, that ReportManager.send delivers a report to a local ReportServer as a
 * comma-separated "data" value, and that a report whose send failed is kept and delivered ahead of
 * the next one. Each send waits on the future that send returns, then idles the main looper,
 * before the server is read.
 */
package jp.co.dalrizo.fox.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.report.ReportServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportManagerTest {

    private static ReportData report(String title) {
        ReportData data = new ReportData();
        data.setType(2);
        data.setSource(new ReportSource("web"));
        data.setTitle(title);
        data.setUserId("user-1");
        data.setAmount(120.5);
        return data;
    }

    private static void sendAndWait(String url, ReportData data) throws Exception {
        ReportManager.send(url, data).get();
        // Runs the tasks posted to the main looper during the send, so they finish before the test
        // reads the server.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test(timeout = 20000)
    public void sentReportReachesServerWithItsFields() throws Exception {
        ReportServer server = new ReportServer();
        try {
            ReportManager.appId = "app-7";
            sendAndWait(server.url(), report("Spring sale"));

            List<String> got = server.values("data");
            assertEquals(1, got.size());
            // A limit of -1 keeps trailing empty fields, so high indexes such as 22 still exist
            // when the fields before them are empty.
            String[] fields = got.get(0).split(",", -1);
            assertEquals("2", fields[0]);
            assertEquals("web", fields[1]);
            // The space in "Spring sale" arrives as "+", so the title is compared in that encoded
            // form.
            assertEquals("Spring+sale", fields[2]);
            assertEquals("app-7", fields[4]);
            assertEquals("user-1", fields[11]);
            assertEquals("120.5", fields[17]);
            // Field 22 is "0" for a report sent on its first try; the next test expects "1" for a
            // report that failed once.
            assertEquals("0", fields[22]);
        } finally {
            server.stop();
        }
    }

    @Test(timeout = 20000)
    public void reportThatFailsIsKeptAndSentWithTheNextOne() throws Exception {
        ReportServer down = new ReportServer();
        String downUrl = down.url();
        // Stopping the server before the send leaves a URL that nothing listens on, so this first
        // send fails.
        down.stop();
        sendAndWait(downUrl, report("kept"));

        ReportServer server = new ReportServer();
        try {
            sendAndWait(server.url(), report("next"));

            List<String> got = server.values("data");
            // Two values arrive: the kept report comes first, then the new one.
            assertEquals(2, got.size());
            String[] kept = got.get(0).split(",", -1);
            assertEquals("kept", kept[2]);
            assertEquals("1", kept[22]);
            assertEquals("next", got.get(1).split(",", -1)[2]);
        } finally {
            server.stop();
        }
    }
}

/*
 * Runs the ad SDK's public entry points in Robolectric against an AdServer seeded with a list of
 * ad titles for each test. start writes a debug host config naming the server for both hosts,
 * resets the platform singleton through reflection and builds a bare activity; stop shuts the
 * server down. Page-based ads are driven by runPage, and asynchronous results are awaited with
 * waitUntil, which keeps the main looper running. Assertions then read listener fields, the
 * shadowed WebView's last URL, cookies, started intents and the JSON calls the server recorded by
 * method name.
 */
package com.ralnevan.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ad.AdServer;

/**
 * The SDK as a host app calls it, against the stand-in ad server. Robolectric's WebView runs no
 * page, so runPage plays the page's part: it fetches what the view loaded and hands the page's
 * ngcore:// command to the view's client.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkTest {
    /**
     * Set by start; it stays null if a test fails before start, which stop allows for.
     */
    private AdServer server;
    /**
     * A bare activity built by start, used as the context of every SDK object and as the activity
     * whose started intents are read.
     */
    private Activity activity;

    /** Starts the stand-in and points the SDK's development host config at it. */
    private void start(String... ads) throws Exception {
        server = new AdServer(ads);
        // The file sits in the external storage directory; under region JP, both spWebDomain and
        // pfApiDomain name the server's host.
        try (FileWriter out = new FileWriter(new File(Environment.getExternalStorageDirectory(), ".ralnevan.debug.internal.json"))) {
            out.write("{\"regions\":{\"JP\":{\"hostConfig\":{\"spWebDomain\":\"" + server.host()
                    + "\",\"pfApiDomain\":\"" + server.host() + "\"}}}}");
        }
        // The platform is a process-wide singleton; each test starts it against its own server.
        Field instance = com.ralnevan.android.ad.base.AdPlatform.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Done after the config file is written and before the activity is built, so nothing in
        // this test runs with an earlier platform still set.
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Polls up to 1000 times, idling the main looper each round so posted callbacks run, then
     * sleeping 10 ms, which gives about ten seconds plus idle time. The final assert turns a
     * timeout into a test failure instead of carrying on with the condition false.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void runPage(WebView view) throws Exception {
        // The view loads its page asynchronously, so nothing is fetched until it has recorded a
        // URL.
        waitUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
        String html;
        try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Finds the first location.replace call whose argument starts with ngcore: and captures
        // that argument without its quotes.
        Matcher command = Pattern.compile("location\\.replace\\('(ngcore:[^']*)'\\)").matcher(html);
        assertTrue(command.find());
        // The return value is ignored; what counts is the SDK's reaction, which is read later
        // through listeners and state.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, command.group(1));
    }

    /**
     * Records whichever callback arrives; the tests assert which of received and error is set.
     */
    private static class ReceiveListener implements AdUi.OnReceiveAdListener {
        AdUi received;
        AdError error;

        @Override
        public void onReceiveAd(AdUi adUi) {
            received = adUi;
        }

        @Override
        public void onFailedToReceiveAd(AdUi adUi, AdError error) {
            this.error = error;
        }
    }

    @Test(timeout = 30000)
    public void initializeStartsTheAdServiceWithTheSdkCookies() throws Exception {
        start("Star Farm");

        AdPlatform.initialize(activity);

        String cookies = CookieManager.getInstance().getCookie("http://" + server.host() + "/");
        assertNotNull(cookies);
        // The cookie string is passed as the message so that a failure shows what was set.
        assertTrue(cookies, cookies.contains("SP_AD_SDK_GAME_ID=12345"));
        assertTrue(cookies, cookies.contains("SP_SDK_DUID="));
        // Throws, and so fails the test, unless the device id parses as a UUID.
        UUID.fromString(AdPlatform.getDuid(activity));
    }

    @Test(timeout = 30000)
    public void iconListLoadsAndShowsTheServersIcons() throws Exception {
        start("Star Farm", "Puzzle Quest");
        AdIconListView iconList = new AdIconListView(activity);
        activity.setContentView(iconList);
        ReceiveListener listener = new ReceiveListener();
        iconList.setOnReceiveAdListener(listener);

        iconList.loadAd();
        runPage(iconList.webView);

        assertEquals(iconList, listener.received);
        assertNull(listener.error);
        // isReady is true here after a receive, and the failing test below checks that it stays
        // false without one.
        assertTrue(iconList.isReady());
        Uri page = Uri.parse(shadowOf(iconList.webView).getLastLoadedUrl());
        assertEquals("/_xpromo_show_iconlist", page.getPath());
        assertEquals("0", page.getQueryParameter("frame_id"));
    }

    @Test(timeout = 30000)
    public void failedIconListLoadReachesTheListenersErrorPath() throws Exception {
        // No ads are seeded, so the page reports NO_FILL and the listener's error path is taken.
        start();
        AdIconListView iconList = new AdIconListView(activity);
        ReceiveListener listener = new ReceiveListener();
        iconList.setOnReceiveAdListener(listener);

        iconList.loadAd();
        runPage(iconList.webView);

        assertNull(listener.received);
        assertEquals(AdError.ErrorType.NO_FILL, listener.error.getErrorType());
        assertFalse(iconList.isReady());
    }

    @Test(timeout = 30000)
    public void offerwallOpensOnTheServersPageAndCountsItsAds() throws Exception {
        // Three ads are seeded, so getNumberOfAds is expected to report 3.
        start("Star Farm", "Puzzle Quest", "Sky Racer");
        AdOfferwall offerwall = new AdOfferwall(activity);
        offerwall.setTrackingId("menu");

        offerwall.show();
        // The offerwall must be showing before its page is run.
        waitUntil(offerwall::isShowing);
        runPage(offerwall.webViewContainer.getWebView());
        AtomicReference<Integer> count = new AtomicReference<>();
        offerwall.getNumberOfAds(new AdOfferwall.OnGetNumberOfAdsComplete() {
            @Override
            public void onSuccess(int n) {
                count.set(n);
            }

            @Override
            public void onError(AdError error) {
                // An error callback fails the test instead of leaving count null until waitUntil
                // gives up.
                throw new AssertionError(error.toString());
            }
        });
        waitUntil(() -> count.get() != null);

        assertTrue(offerwall.ready);
        Uri page = Uri.parse(shadowOf(offerwall.webViewContainer.getWebView()).getLastLoadedUrl());
        assertEquals("/_xpromo_show_offerwall", page.getPath());
        // The tracking id set before show travels as the tracking_id query parameter.
        assertEquals("menu", page.getQueryParameter("tracking_id"));
        assertEquals(3, count.get().intValue());
    }

    @Test(timeout = 30000)
    public void popupShowsOnceItsAdIsReceived() throws Exception {
        start("Star Farm");
        final AdPopupDialog popup = new AdPopupDialog(activity);
        // The popup is shown from inside the receive callback, so isShowing proves that the
        // callback ran; a failure callback fails the test.
        popup.setOnReceiveAdListener(new AdUi.OnReceiveAdListener() {
            @Override
            public void onReceiveAd(AdUi adUi) {
                popup.show();
            }

            @Override
            public void onFailedToReceiveAd(AdUi adUi, AdError error) {
                throw new AssertionError(error.toString());
            }
        });

        popup.loadAd();
        runPage(popup.webView);

        assertTrue(popup.isReady());
        assertTrue(popup.isShowing());
        assertEquals("/_xpromo_show_popup", Uri.parse(shadowOf(popup.webView).getLastLoadedUrl()).getPath());
    }

    /** Listener of the three event reports; error stays null on success. */
    private static class Sent implements AdEventReporter.OnSendLaunchEventComplete,
            AdEventReporter.OnSendAnalyticsEventComplete, AdEventReporter.OnSendCustomEventComplete {
        boolean done;
        AdError error;
        /**
         * Set only by the launch callback; it stays null for the other two reports.
         */
        String trackingUrl;

        @Override
        public void onSuccess(boolean isLaunchBrowser, String trackingUrl) {
            this.trackingUrl = trackingUrl;
            done = true;
        }

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onError(AdError error) {
            this.error = error;
            done = true;
        }
    }

    @Test(timeout = 30000)
    public void launchIsReportedAsFirstLaunchOnlyOnce() throws Exception {
        start("Star Farm");
        AdEventReporter reporter = new AdEventReporter(activity);

        Sent first = new Sent();
        // Two launch reports go through the same reporter, each awaited before the next, so their
        // order on the server is fixed.
        reporter.sendLaunchEvent(new LaunchEvent(), first);
        waitUntil(() -> first.done);
        Sent second = new Sent();
        reporter.sendLaunchEvent(new LaunchEvent(), second);
        waitUntil(() -> second.done);

        assertNull(first.error);
        assertTrue(first.trackingUrl.startsWith("http://" + server.host() + "/track"));
        // Both launches reach app.fireInstall, but only the first is flagged isFirstLaunch, so the
        // reporter remembers the first send.
        assertEquals(2, server.calls("app.fireInstall").size());
        JsonObject firstCall = server.calls("app.fireInstall").get(0);
        assertTrue(firstCall.get("isFirstLaunch").getAsBoolean());
        assertEquals("12345", firstCall.get("appId").getAsString());
        assertEquals("_LAUNCH", firstCall.getAsJsonObject("analytics").get("event_id").getAsString());
        assertFalse(server.calls("app.fireInstall").get(1).get("isFirstLaunch").getAsBoolean());
    }

    @Test(timeout = 30000)
    public void resumeIsReported() throws Exception {
        start("Star Farm");

        Sent sent = new Sent();
        // A resume goes through the same app.fireInstall call as a launch and is told apart by
        // event_id _RESUME with isFirstLaunch false.
        new AdEventReporter(activity).sendAnalyticsEvent(new ResumeEvent(), sent);
        waitUntil(() -> sent.done);

        assertNull(sent.error);
        JsonObject call = server.calls("app.fireInstall").get(0);
        assertFalse(call.get("isFirstLaunch").getAsBoolean());
        assertEquals("_RESUME", call.getAsJsonObject("analytics").get("event_id").getAsString());
    }

    @Test(timeout = 30000)
    public void customEventIsReportedAndRememberedAsSent() throws Exception {
        start("Star Farm");
        AdEventReporter reporter = new AdEventReporter(activity);
        CustomEvent tutorialDone = new CustomEvent("tutorial_done");

        Sent sent = new Sent();
        reporter.sendCustomEvent(tutorialDone, sent);
        waitUntil(() -> sent.done);

        assertNull(sent.error);
        assertEquals("tutorial_done", server.calls("app.fireCustomEvent").get(0).get("eventId").getAsString());
        // After a successful send, the reporter reports the same event as already sent.
        assertTrue(reporter.isCustomEventSent(tutorialDone));
    }

    @Test(timeout = 30000)
    public void textDialogShowsTheServersAdAndProceedOpensItsClickUrl() throws Exception {
        start("Star Farm");
        final AdTextDialog textDialog = new AdTextDialog(activity);
        ReceiveListener listener = new ReceiveListener();
        textDialog.setOnReceiveAdListener(listener);

        textDialog.loadAd();
        // The text dialog needs no runPage; only the listener is awaited before showing it.
        waitUntil(() -> listener.received != null);
        textDialog.show();
        // Pressing the positive button records promotion.fireClick for ad-0 and opens the click
        // address in a view intent, which is what the wait watches for.
        textDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The dialog's title is the name of the first seeded ad.
        assertEquals("Star Farm", textDialog.title);
        assertEquals("ad-0", server.calls("promotion.fireClick").get(0).get("adId").getAsString());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://" + server.host() + "/click?adId=ad-0", opened.getDataString());
    }

    @Test(timeout = 30000)
    public void wallOpensOnTheServersWallPage() throws Exception {
        start("Star Farm");
        AdWall wall = new AdWall(activity);

        // No listener or runPage is used: the wall counts as showing right after show, and only
        // the loaded address and the cookie are checked.
        wall.show();

        assertTrue(wall.isShowing());
        WebView view = wall.webView.getWebView();
        waitUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
        assertEquals("/_xpromo_show_wall", Uri.parse(shadowOf(view).getLastLoadedUrl()).getPath());
        // The game id cookie checked after initialize in the first test is present here, although
        // initialize is not called in this test.
        assertTrue(CookieManager.getInstance().getCookie("http://" + server.host() + "/").contains("SP_AD_SDK_GAME_ID=12345"));
    }
}

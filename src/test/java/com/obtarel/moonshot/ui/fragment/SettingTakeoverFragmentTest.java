/*
 * Plays the full connect and disconnect of the account behind switch_twitter on the takeover
 * settings screen. Setup creates a user against the server on port 18080 and stores the sign-in
 * addresses from the launch answer. Checking the switch opens the sign-in web screen. The test
 * fetches that page itself, finds its link back to the app and hands the link to the web screen's
 * client. It then resumes the settings screen and checks the dialog, the switch and the server's
 * flag. Unchecking and confirming then clears the flag.
 */
package com.obtarel.moonshot.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.android.volley.Response;
import com.obtarel.moonshot.action.ServiceCheckAction;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.model.ConnectedAccountResponse;
import com.obtarel.moonshot.model.Launch;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.activity.SettingTakeoverActivity;
import com.obtarel.moonshot.ui.activity.TakeoverWebViewActivity;
import com.hackadoll.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.api.StandInServer;

/**
 * Account takeover: an account connected through the sign-in page shows as connected and is listed
 * by the server; disconnected, it is no longer listed and its switch is off.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTakeoverFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(18080);
        Requests.count();
        // The sign-in addresses come with the launch answer, and are stored as the launch screen does.
        APIRequestManager.requestCreateUser(new Response.Listener<Launch>() {
            @Override
            public void onResponse(Launch launch) {
                ServiceCheckAction.saveUrls(launch);
            }
        }, null, this);
        Requests.awaitFinished(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Asks the server directly for the connected accounts and returns the connect flag of the
     * switch_twitter account, "1" or "0" in the assertions below. The flag array holds the result
     * and is also passed as the request's last argument; the method blocks until the listener
     * fills it.
     */
    private static String serverTwitterFlag() {
        final String[] flag = new String[1];
        APIRequestManager.getConnectedAccounts(new Response.Listener<ConnectedAccountResponse>() {
            @Override
            public void onResponse(ConnectedAccountResponse response) {
                flag[0] = response.getTwitter().getConnect();
            }
        }, null, flag);
        // Wait for this answer itself: the screen's own reload may finish first.
        Requests.until(() -> flag[0] != null);
        return flag[0];
    }

    @Test
    public void accountIsConnectedThroughTheSignInPageAndDisconnected() throws Exception {
        ActivityController<SettingTakeoverActivity> controller = Robolectric.buildActivity(SettingTakeoverActivity.class).setup();
        SettingTakeoverActivity activity = controller.get();
        final View main = activity.findViewById(R.id.main_layout);
        // The main layout becomes visible once the screen has loaded, so the switch is read only
        // after its state is known.
        Requests.until(() -> main.getVisibility() == View.VISIBLE);
        final Switch twitter = (Switch) activity.findViewById(R.id.switch_twitter);
        assertFalse(twitter.isChecked());

        twitter.setChecked(true);
        // Checking the switch must start TakeoverWebViewActivity instead of changing anything on
        // the spot.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakeoverWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The settings screen is paused and stopped as it would be behind the web screen, so the
        // later restart runs its return path.
        controller.pause().stop();

        // Play the sign-in page: load it from the server, then follow its way back to the app.
        String url = web.getStringExtra(PageDispatcher.BundleKey.WEB_VIEW_ACTIVITY_URL.name());
        String page;
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page as one token.
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        Matcher back = Pattern.compile("href=\"(ms://auth\\?[^\"]*)\"").matcher(page);
        assertTrue(back.find());
        TakeoverWebViewActivity webActivity = Robolectric.buildActivity(TakeoverWebViewActivity.class, web).setup().get();
        TakeoverWebViewFragment webFragment = (TakeoverWebViewFragment) PageDispatcher.findFragment(webActivity,
                PageDispatcher.FragmentType.FRAGMENT_TAKEOVER_WEBVIEW);
        // The client must return true for the link, meaning the web screen handles it instead of
        // loading it as a page.
        assertTrue(shadowOf(webFragment.webView).getWebViewClient().shouldOverrideUrlLoading(webFragment.webView, back.group(1)));
        // Following the link finishes the web screen, which sends the user back to the settings
        // screen.
        assertTrue(webActivity.isFinishing());

        controller.restart().resume();
        // On return, the screen reports success in a dialog whose message is the
        // takeover_connect_success string.
        assertEquals(activity.getString(R.string.takeover_connect_success),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertTrue(twitter.isChecked());
        assertEquals("1", serverTwitterFlag());

        Requests.count();
        // Unchecking asks for confirmation, and the positive button sends the disconnect; that is
        // the one request awaited below.
        twitter.setChecked(false);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Requests.awaitFinished(1);
        assertEquals("0", serverTwitterFlag());
        // The switch stays off after the confirmed disconnect.
        assertFalse(twitter.isChecked());
    }
}

/*
 * Drives the withdrawal flow end to end under Robolectric, with AppHost driving the activities and
 * the FreshInstall rule built on the same host. Each test walks from home through the
 * user-settings fragment's "destroy" preference to DestroyActivity. It then clicks the bottom
 * button, the top button and the confirm dialog's positive button, and waits for LaunchActivity
 * with its ignition-start fragment. The first test also compares the stored ids before and after,
 * and expects a 40404 error when asking for the withdrawn uuid's taste vectors. The second removes
 * the temp directory first.
 */
package com.obtarel.moonshot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.AppHost;
import com.obtarel.moonshot.FreshInstall;
import com.obtarel.moonshot.common.Config;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.MoonShotError;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.fragment.UserSettingFragment;
import com.obtarel.moonshot.ui.menu.MenuData.ScreenTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Withdrawal, from the launcher: the settings' withdraw entry leads through its three screens; the
 * confirmed withdraw deletes the user on the server, wipes the local settings but keeps the device
 * id, and starts the app again at its first-run screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DestroyActivityTest {
    /**
     * Limit handed to every runUntil wait in this class.
     */
    private static final long WAIT = 20000;

    /**
     * Built with false and handed to the rule below, so the rule and the tests act on one host.
     */
    private final AppHost host = new AppHost(false);
    @Rule
    public final FreshInstall install = new FreshInstall(host);

    @Test
    public void withdrawDeletesTheUserAndRestartsAtTheFirstRunScreen() {
        DestroyActivity destroy = toWithdrawScreen();
        // Both ids are read before the withdrawal so they can be compared with the values after
        // the restart.
        String user = Config.getDeviceUuid(), device = Config.getDeviceDid();

        // assertNoResourceNames is applied three times: to the first withdraw screen, to the
        // screen after the bottom button, and to the confirm dialog.
        AppHost.assertNoResourceNames(destroy.getWindow().getDecorView());
        // The bottom button leads on, and the top button's click leaves an AlertDialog as
        // ShadowAlertDialog's latest dialog, which is cast and checked below.
        destroy.bottomButton.performClick();
        AppHost.assertNoResourceNames(destroy.getWindow().getDecorView());
        destroy.topButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        AppHost.assertNoResourceNames(confirm.getWindow().getDecorView());
        // Confirming starts the withdrawal; the test then polls for up to WAIT until
        // onFirstRunScreen holds.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil("first-run screen again", this::onFirstRunScreen, WAIT);

        // A changed uuid shows that the settings were reset, while the device did must stay the
        // same.
        assertNotEquals("settings wiped, a new user", user, Config.getDeviceUuid());
        assertEquals("the device id outlives the withdrawal", device, Config.getDeviceDid());
        // The server no longer knows the user that withdrew.
        PreferenceConfig.setUserIdBuff(user);
        // The listener stores the error in an AtomicReference that the wait below polls; the
        // success listener passed is null.
        final AtomicReference<VolleyError> error = new AtomicReference<VolleyError>();
        APIRequestManager.getUserTasteVectors(null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                error.set(volleyError);
            }
        }, this);
        // Wait for this answer itself: the restarted app's own requests may finish first.
        Requests.until(() -> error.get() != null);
        // The cast holds only if the reported error is a MoonShotError, and its code must be
        // ERROR_40404.
        assertEquals(MoonShotError.ERROR_40404, ((MoonShotError) error.get()).getCode());
    }

    @Test
    public void withdrawWithNoTempFolderStillRestartsAtTheFirstRunScreen() {
        DestroyActivity destroy = toWithdrawScreen();
        // The app has no temp folder to clear, as when storage was out at its start.
        StorageUtil.clearTmpDirectory();
        // clearTmpDirectory empties the folder first, because File.delete removes a directory only
        // when it is empty; assertTrue fails the test if the folder could not be removed.
        assertTrue(new File(StorageUtil.tmpDirectory).delete());
        // Same steps as the first test, without the screen and dialog checks.
        destroy.bottomButton.performClick();
        destroy.topButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.runUntil("first-run screen again", this::onFirstRunScreen, WAIT);
    }

    /** From the launcher, through the settings' withdraw entry, to the withdraw screen. */
    private DestroyActivity toWithdrawScreen() {
        // skipSetupToHome lands on HomeActivity, whose settings tab then opens SettingActivity.
        host.skipSetupToHome();
        ((HomeActivity) host.top()).selectTab(ScreenTab.SCREEN_TAB_USER_SETTINGS);
        // closeTutorial is called first and the rest runs only when it returns false, so a poll
        // that dismisses a tutorial returns false and the settings fragment is looked for on a
        // later poll.
        host.runUntil("settings", () -> !host.closeTutorial() && host.top() instanceof SettingActivity
                && host.top().getFragmentManager().findFragmentByTag(PageDispatcher.FragmentType.FRAGMENT_USER_SETTING.name()) != null, WAIT);
        UserSettingFragment settings = (UserSettingFragment) host.top().getFragmentManager()
                .findFragmentByTag(PageDispatcher.FragmentType.FRAGMENT_USER_SETTING.name());
        // The click goes straight to onPreferenceTreeClick with the preference keyed "destroy",
        // instead of tapping its row.
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("destroy"));
        host.runUntil("withdraw screen", () -> host.top() instanceof DestroyActivity, WAIT);
        return (DestroyActivity) host.top();
    }

    /**
     * True once the top activity is LaunchActivity and holds the FRAGMENT_IGNITION_START fragment;
     * both tests finish by waiting on this.
     */
    private boolean onFirstRunScreen() {
        return host.top() instanceof LaunchActivity
                && PageDispatcher.findFragment((LaunchActivity) host.top(), PageDispatcher.FragmentType.FRAGMENT_IGNITION_START) != null;
    }

}

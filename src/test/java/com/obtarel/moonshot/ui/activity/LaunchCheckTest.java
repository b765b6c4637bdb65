/*
 * Tests how the launch reacts to the server's check answer, which each test sets with
 * install.server.setData before launching. A required update and maintenance both leave a showing
 * AlertDialog whose message and positive button are checked. A recommended update instead shows a
 * toast and lets the launch reach the first-run fragment.
 */
package com.obtarel.moonshot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obtarel.moonshot.AppHost;
import com.obtarel.moonshot.FreshInstall;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.ui.PageDispatcher;
import com.obtarel.moonshot.ui.PageDispatcher.FragmentType;
import com.hackadoll.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The launch check's answers from the stand-in server: update required or recommended, and maintenance. */
@RunWith(RobolectricTestRunner.class)
public class LaunchCheckTest {

    private static final long WAIT = 20000;

    private final AppHost host = new AppHost(false);
    @Rule
    public final FreshInstall install = new FreshInstall(host);

    /** Starts the app from the launcher and waits for the dialog that its launch check shows. */
    private AlertDialog launchToDialog() {
        host.launch();
        // The wait passes only once the latest alert dialog exists and is showing; that dialog is
        // then returned.
        host.runUntil("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), WAIT);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** What the dialog's button starts, read before the host would start it. */
    private static String buttonOpens(AlertDialog dialog) {
        // Idling the main looper after the click runs any work the click posted there, so the
        // intent is recorded before getNextStartedActivity reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void updateRequiredStopsTheLaunchAtTheUpdateDialog() {
        // The value is JSON text, so the string carries its own quotes.
        install.server.setData("update", "\"required\"");
        AlertDialog dialog = launchToDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(host.top().getString(R.string.check_status_message_update)));
        assertEquals("market://details?id=com.hackadoll", buttonOpens(dialog));
        // The launch must stop before a user is created, so isBeforeCreateUser stays true.
        assertTrue("no user created", PreferenceConfig.isBeforeCreateUser());
    }

    @Test
    public void updateRecommendedShowsItsToastAndTheLaunchGoesOn() {
        install.server.setData("update", "\"recommended\"");
        host.launch();
        // Once the first-run fragment shows, ShadowToast's latest toast must hold the
        // recommended-update message.
        host.runUntil("start tutorial", () -> host.top() instanceof LaunchActivity
                && PageDispatcher.findFragment((LaunchActivity) host.top(), FragmentType.FRAGMENT_IGNITION_START) != null, WAIT);
        assertTrue(AppHost.texts(ShadowToast.getLatestToast().getView()).contains(host.top().getString(R.string.check_status_button_recommended_message)));
    }

    @Test
    public void maintenanceShowsTheMaintenanceDialogWhoseButtonOpensTheServersPage() {
        // Maintenance data is a JSON object with start and end times.
        install.server.setData("maintenance", "{\"start\": \"2000-01-01T00:00:00Z\", \"end\": \"2100-01-01T00:00:00Z\"}");
        AlertDialog dialog = launchToDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(host.top().getString(R.string.common_message_maintenance2)));
        // The positive button must open the server's help page.
        assertEquals("http://127.0.0.1:18080/page/help", buttonOpens(dialog));
    }
}

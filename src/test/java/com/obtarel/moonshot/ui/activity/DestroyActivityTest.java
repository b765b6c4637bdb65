package com.obtarel.moonshot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtarel.moonshot.common.PreferenceConfig;
import com.obtarel.moonshot.common.network.APIRequestManager;
import com.obtarel.moonshot.common.network.MoonShotError;
import com.obtarel.moonshot.common.network.Requests;
import com.obtarel.moonshot.common.util.StorageUtil;
import com.obtarel.moonshot.model.GetUserTasteVectorsReponse;
import com.obtarel.moonshot.ui.PageDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.api.StandInServer;

/**
 * Withdrawal: through its three screens the confirmed withdraw deletes the user on the server,
 * wipes the local settings and starts the app again at its first-run screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DestroyActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start(18080);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withdrawDeletesTheUserAndReturnsToTheFirstRunScreen() {
        // What the launcher has done, on a device with storage, by the time the user can withdraw.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageUtil.prepareStorage();
        Requests.count();
        APIRequestManager.requestCreateUser(null, null, this);
        Requests.awaitFinished(1);
        PreferenceConfig.setBeforeCreateUser(false);
        PreferenceConfig.setInitializePhase(1);

        DestroyActivity activity = Robolectric.buildActivity(DestroyActivity.class).setup().get();
        activity.bottomButton.performClick();
        activity.topButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Requests.until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(PreferenceConfig.isBeforeCreateUser());
        assertEquals(0, PreferenceConfig.getInitializePhase());
        // The server no longer knows this device's user.
        final AtomicReference<VolleyError> error = new AtomicReference<VolleyError>();
        Requests.count();
        APIRequestManager.getUserTasteVectors(null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                error.set(volleyError);
            }
        }, this);
        Requests.awaitFinished(1);
        assertEquals(MoonShotError.ERROR_40404, ((MoonShotError) error.get()).getCode());

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, restart).setup().get();
        Requests.until(() -> PageDispatcher.findFragment(launch, PageDispatcher.FragmentType.FRAGMENT_IGNITION_START) != null);
    }
}

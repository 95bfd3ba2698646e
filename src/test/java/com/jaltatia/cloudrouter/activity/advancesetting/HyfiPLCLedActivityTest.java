/*
 * Runs HyfiPLCLedActivity against a StandInRouter built from stubs/router/router.json. The test
 * keeps a live reference to the router's hyfi.plc object. The LED starts on, and the test waits
 * for the SlipButton to show that. Flipping it and pressing the title bar save opens a
 * ConfirmDialog. The router's plc_enable stays 1 until the confirm button is pressed. After that
 * the activity finishes and the router holds 0.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.widget.ConfirmDialog;
import com.jaltatia.cloudrouter.widget.SlipButton;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.deviceadd.IdRes;
import startup.ContextInstaller;
import stubs.router.StandInRouter;

/** The powerline LED screen: switching the LED off is saved only after the user confirms it. */
@RunWith(RobolectricTestRunner.class)
public class HyfiPLCLedActivityTest {

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each time; on timeout it
     * returns quietly, leaving the failure to the next assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void turningTheLedOffWaitsForTheConfirmation() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        JsonObject plc = router.getState().getAsJsonObject("hyfi").getAsJsonObject("plc");

        HyfiPLCLedActivity activity = Robolectric.buildActivity(HyfiPLCLedActivity.class).setup().get();
        SlipButton led = activity.findViewById(com.jaltatia.ipc.R.id.slid_btn_plc);
        // The LED is reported on only once the router's reply with plc_enable 1 has been applied.
        await(led::getTurnOn);
        assertTrue(led.getTurnOn());

        // This flips the switch on screen only; the router keeps 1 until the user confirms.
        led.performClick();
        activity.findViewById(IdRes.btn_base_title_bar_right).performClick();
        // The latest dialog is expected to be the confirmation, and the cast fails if another
        // dialog was shown last.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(1, plc.get("plc_enable").getAsInt());

        confirm.getConfirmButton().performClick();
        // Finishing is the sign that the router's answer to the save has been handled.
        await(activity::isFinishing);
        router.stop();
        assertEquals(0, plc.get("plc_enable").getAsInt());
        assertFalse(led.getTurnOn());
    }
}

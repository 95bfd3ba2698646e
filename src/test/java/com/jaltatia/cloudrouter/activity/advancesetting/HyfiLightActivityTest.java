/*
 * Runs HyfiLightActivity against a StandInRouter loaded from stubs/router/router.json. The router
 * is saved as the chosen router, so the screen's requests reach it. The router keeps its state as
 * a Gson JsonObject. The test holds a live reference to ds.hyfi_light, so it can edit that state
 * before the screen starts and read back what the screen's requests changed. Replies arrive off
 * the main thread, so each check waits in await until the expected status text appears.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.router.main.R;
import startup.ContextInstaller;
import stubs.router.StandInRouter;

/** The hyfi light screen shows the router's light state; its button switches the light and the screen reads the state again. */
@RunWith(RobolectricTestRunner.class)
public class HyfiLightActivityTest {

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each time so results posted
     * from background work reach the views. On timeout it returns without failing, so the
     * assertion that follows reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheLightStateAndTheButtonSwitchesIt() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        // The path is relative to the working directory the tests run in.
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        // start() returns the address the screen is pointed at through the saved router.
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        // This is the router's own object, not a copy read once, so later reads see the screen's
        // changes.
        JsonObject light = router.getState().getAsJsonObject("ds").getAsJsonObject("hyfi_light");

        HyfiLightActivity activity = Robolectric.buildActivity(HyfiLightActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tv_hyfi_light_status);
        Button operate = activity.findViewById(R.id.btn_hyfi_light_operate);
        String opened = activity.getString(R.string.opened);
        String closed = activity.getString(R.string.closed);
        await(() -> opened.equals(status.getText().toString()));
        assertEquals(opened, status.getText().toString());
        // While the light is on, the button offers to close it.
        assertEquals(activity.getString(R.string.hyfi_light_close), operate.getText().toString());

        operate.performClick();
        await(() -> closed.equals(status.getText().toString()));
        // The router is stopped before its state is read, so no later request can change the
        // values being checked.
        router.stop();
        // The status is stored as the string "0", not a number.
        assertEquals("0", light.get("status").getAsString());
        assertEquals(activity.getString(R.string.hyfi_light_closed), ShadowToast.getTextOfLatestToast());
        assertEquals(closed, status.getText().toString());
    }

    @Test
    public void aLightWithoutAStatusCountsAsOffAndTheButtonSwitchesItOn() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        JsonObject light = router.getState().getAsJsonObject("ds").getAsJsonObject("hyfi_light");
        // Removing status, rather than zeroing it, checks that a missing value reads as off.
        light.remove("status");

        HyfiLightActivity activity = Robolectric.buildActivity(HyfiLightActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tv_hyfi_light_status);
        Button operate = activity.findViewById(R.id.btn_hyfi_light_operate);
        String opened = activity.getString(R.string.opened);
        String closed = activity.getString(R.string.closed);
        await(() -> closed.equals(status.getText().toString()));
        // While the light is off, the button offers to open it.
        assertEquals(activity.getString(R.string.hyfi_light_open), operate.getText().toString());

        operate.performClick();
        await(() -> opened.equals(status.getText().toString()));
        router.stop();
        // Switching on stores "1", again as a string.
        assertEquals("1", light.get("status").getAsString());
        assertEquals(activity.getString(R.string.hyfi_light_opened), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs RouterBridgeActivity against a StandInRouter. Before the screen starts, the router's
 * network state is given a bridge_status with enable 0. The test keeps a live reference to that
 * object. It waits for the DHCP radio button to be checked, then checks bridge and saves. It waits
 * for the activity to finish, then expects enable to be 1 and a set_bridge_mode call to be
 * recorded.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.deviceadd.IdRes;
import app.lib.base.R;
import startup.ContextInstaller;
import stubs.router.StandInRouter;

/** The bridge screen: it shows the router's mode (DHCP here), and saving bridge on a DHCP WAN sets the router's bridge status and closes. */
@RunWith(RobolectricTestRunner.class)
public class RouterBridgeActivityTest {

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each time; a timeout falls
     * through to the assertion that follows.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheRoutersModeAndSavesBridge() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        JsonObject network = router.getState().getAsJsonObject("network");
        JsonObject bridge = new JsonObject();
        bridge.addProperty("enable", 0);
        // add replaces any bridge_status already in the loaded state, so the screen starts from
        // bridge disabled.
        network.add("bridge_status", bridge);

        RouterBridgeActivity activity = Robolectric.buildActivity(RouterBridgeActivity.class).setup().get();
        RadioGroup modes = activity.findViewById(R.id.router_bridge_radio_group);
        // The DHCP choice appears only after the router's reply has been applied, hence the wait.
        await(() -> modes.getCheckedRadioButtonId() == R.id.dhcp_pick_radio_btn);
        assertEquals(R.id.dhcp_pick_radio_btn, modes.getCheckedRadioButtonId());

        modes.check(R.id.bridge_pick_radio_btn);
        // The title bar's right button is the save.
        activity.findViewById(IdRes.btn_base_title_bar_right).performClick();
        // Finishing means the save reply came back; the router is stopped next, so enable can no
        // longer change.
        await(activity::isFinishing);
        router.stop();
        assertEquals(1, bridge.get("enable").getAsInt());
        assertTrue(router.getState().getAsJsonArray("calls").toString().contains("set_bridge_mode"));
        assertTrue(activity.isFinishing());
    }
}

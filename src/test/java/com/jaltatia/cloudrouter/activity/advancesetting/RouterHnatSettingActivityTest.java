/*
 * Checks the hardware NAT screen in two steps against a StandInRouter seeded with hnat.main.enable
 * 1. First the title and a switch that turns on from the router's answer. Then a tap that must
 * leave enable at 0 and a set_hnat entry in the router's call log.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.widget.SlipButton;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.core.base.StringRes2;
import app.deviceadd.IdRes;
import startup.ContextInstaller;
import stubs.router.StandInRouter;

/** The hardware NAT screen: under its title it shows the router's state, and a flip of the switch sets it on the router. */
@RunWith(RobolectricTestRunner.class)
public class RouterHnatSettingActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheRoutersStateAndAFlipSetsIt() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        // The reference to hnat.main is kept so the value the tap writes can be read afterwards.
        // This works only if the router updates this same object rather than replacing it.
        JsonObject hnat = router.getState().getAsJsonObject("hnat").getAsJsonObject("main");
        hnat.addProperty("enable", 1);

        RouterHnatSettingActivity activity = Robolectric.buildActivity(RouterHnatSettingActivity.class).setup().get();
        assertEquals(activity.getString(StringRes2.hnat_setting_title), activity.getTitleView().getText().toString());
        SlipButton hnatSwitch = activity.findViewById(IdRes.slid_btn_hnat);
        // The tap below flips the switch from its loaded state, so the switch must first show on,
        // or the tap would turn it on instead.
        await(hnatSwitch::getTurnOn);
        assertTrue(hnatSwitch.getTurnOn());

        hnatSwitch.performClick();
        // the switch sets hnat.main.enable, then calls set_hnat: the call is the last request
        await(() -> router.getState().has("calls") && router.getState().getAsJsonArray("calls").toString().contains("set_hnat"));
        router.stop();
        // 1 before the tap and 0 after: a single flip of a switch that was on.
        assertEquals(0, hnat.get("enable").getAsInt());
        assertTrue(router.getState().getAsJsonArray("calls").toString().contains("set_hnat"));
    }
}

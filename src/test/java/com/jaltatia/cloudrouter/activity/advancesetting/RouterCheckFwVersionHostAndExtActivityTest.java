package com.jaltatia.cloudrouter.activity.advancesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.deviceadd.IdRes;
import startup.ContextInstaller;
import stubs.router.StandInRouter;

/** The firmware list of a router and its extenders: while the router reports its check busy, the screen asks it again a second later. */
@RunWith(RobolectricTestRunner.class)
public class RouterCheckFwVersionHostAndExtActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** How many times the screen asked the router for the check's status. */
    private static int statusPolls(StandInRouter router) {
        int count = 0;
        // the router logs its calls under its own lock
        synchronized (router) {
            if (router.getState().has("calls")) {
                for (JsonElement call : router.getState().getAsJsonArray("calls")) {
                    if (call.getAsString().equals("get_check_fw_ver_status")) count++;
                }
            }
        }
        return count;
    }

    @Test
    public void aBusyRouterIsAskedAgainASecondLater() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        JsonObject check = new JsonObject();
        check.addProperty("action_status", 2);
        JsonObject cloudStatus = new JsonObject();
        cloudStatus.add("check_fw_ver", check);
        router.getState().add("cloud_status", cloudStatus);

        RouterCheckFwVersionHostAndExtActivity activity = Robolectric.buildActivity(RouterCheckFwVersionHostAndExtActivity.class).setup().get();
        // the host's firmware is read, then the extenders' list
        await(() -> router.getState().has("calls") && router.getState().getAsJsonArray("calls").toString().contains("get_ext_fw_list"));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(IdRes.btn_cloud_check_fw_version_host_check_update).performClick();
        await(() -> statusPolls(router) >= 1);
        // the router stays busy: while the screen's clock stands still, no further poll goes out
        long until = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, statusPolls(router));

        // a second later it asks again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> statusPolls(router) >= 2);
        router.stop();
        assertEquals(2, statusPolls(router));
    }
}

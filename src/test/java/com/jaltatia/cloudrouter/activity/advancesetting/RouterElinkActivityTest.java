/*
 * Checks that the e-link screen sets its own title during setup. It also checks that its sync
 * switch turns on once the StandInRouter, seeded with elink.status.elink_syn_enable 1, has
 * answered. The switch is polled for up to 10 seconds while the main looper is idled.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.widget.SlipButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.core.base.StringRes2;
import app.deviceadd.IdRes;
import startup.ContextInstaller;
import stubs.router.StandInRouter;

/** The e-link screen: its own title step runs, and its update step shows the router's sync state. */
@RunWith(RobolectricTestRunner.class)
public class RouterElinkActivityTest {

    @Test
    public void showsItsTitleAndTheRoutersSyncState() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        router.getState().getAsJsonObject("elink").getAsJsonObject("status").addProperty("elink_syn_enable", 1);

        RouterElinkActivity activity = Robolectric.buildActivity(RouterElinkActivity.class).setup().get();
        // The title is checked right after setup with no waiting, so it must be set during
        // creation and not from the router's answer.
        assertEquals(activity.getString(StringRes2.elink_setting_title), activity.getTitleView().getText().toString());
        SlipButton sync = activity.findViewById(IdRes.slid_btn_elink);
        long deadline = System.currentTimeMillis() + 10000;
        while (!sync.getTurnOn() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopped before the assertion, so a timeout failure still shuts the router down.
        router.stop();
        assertTrue(sync.getTurnOn());
    }
}

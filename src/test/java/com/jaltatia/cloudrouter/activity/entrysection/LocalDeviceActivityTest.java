/*
 * Checks the router selection screen against a StandInRouter. The first test signs in through the
 * stored username, waits for two list items, lays the RecyclerView out so its rows exist as views,
 * and reads each row's first child as the name. The second marks the found router as not
 * configured, taps it through onDeviceClick, and then waits without idling the main looper. Any
 * get_sys_work_mode request the router logs must therefore have come from another thread. Both
 * tests clear the library's router address and the repository afterwards, since these outlive a
 * test.
 */
package com.jaltatia.cloudrouter.activity.entrysection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.core.AppContext;
import app.core.main.model.FeatureConfig;
import app.deviceadd.IdRes;
import startup.ContextInstaller;
import stubs.cloud.StandInCloud;
import stubs.router.StandInRouter;

/**
 * The router list against the stand-in: signed in, the account's router from the cloud first, then the router the LAN
 * search found; a tap on an unconfigured router asks its work mode off the UI thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceActivityTest {

    /**
     * Assumes each row is a ViewGroup whose first child is the name TextView, and a different row
     * layout makes the cast fail. row counts laid-out children, not adapter positions.
     */
    private static String rowName(RecyclerView list, int row) {
        return ((TextView) ((ViewGroup) list.getChildAt(row)).getChildAt(0)).getText().toString();
    }

    @Test
    public void listsTheAccountsRouterThenTheOneFoundOnTheLan() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        AppContext.getRouterComm().slpSetRouterIp(null);
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"),
                new StandInCloud(new String(Files.readAllBytes(Paths.get("stubs/cloud/cloud.json")), "UTF-8")));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        AppPrefs.setCloudUsername("user@example.com");   // as the sign-in leaves it
        AppPrefs.setProtocolAgreed(true);
        try {
            LocalDeviceActivity activity = Robolectric.buildActivity(LocalDeviceActivity.class).setup().get();
            RecyclerView list = activity.findViewById(IdRes.router_select_list);
            long deadline = System.currentTimeMillis() + 10000;
            // The item count comes from the adapter and can reach 2 before any row view exists.
            while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // A RecyclerView creates child views only on layout, so without measure and layout
            // getChildCount stays 0. A width of 1080 and a height of up to 1920 leave room for
            // both rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());

            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(2, list.getChildCount());
            // The account's router from the cloud is expected at row 0 and the LAN search result
            // at row 1, so the order matters, not only presence.
            assertEquals("Home router", rowName(list, 0));
            assertEquals("Stand-in router", rowName(list, 1));
        } finally {
            router.stop();
            // Reset in finally, so a failure does not leave these routers for the next test.
            AppContext.RouterRepository.reset();
        }
    }

    @Test
    public void tappingAnUnconfiguredRouterAsksItsWorkModeOffTheUiThread() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        AppContext.getRouterComm().slpSetRouterIp(null);
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        AppPrefs.setProtocolAgreed(true);
        try {
            LocalDeviceActivity activity = Robolectric.buildActivity(LocalDeviceActivity.class).setup().get();
            RecyclerView list = activity.findViewById(IdRes.router_select_list);
            long deadline = System.currentTimeMillis() + 10000;
            while (list.getAdapter().getItemCount() < 1 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // the router the LAN search found, as one not set up yet reports itself (the stand-in's search reports it set up)
            FeatureConfig device = AppContext.RouterRepository.getLocalDevices().get(0);
            // Set on the same object that is handed to onDeviceClick below.
            device.configured = false;

            activity.onDeviceClick(device);
            // the UI thread is left alone: only the background task can ask the router now
            deadline = System.currentTimeMillis() + 10000;
            // This loop only sleeps and never idles the main looper, so anything posted to the UI
            // thread stays queued.
            while (!(router.getState().has("calls") && router.getState().getAsJsonArray("calls").toString().contains("get_sys_work_mode"))
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }

            assertTrue(router.getState().has("calls") && router.getState().getAsJsonArray("calls").toString().contains("get_sys_work_mode"));
        } finally {
            router.stop();
            AppContext.getRouterComm().slpSetRouterIp(null);
            AppContext.RouterRepository.reset();
        }
    }
}

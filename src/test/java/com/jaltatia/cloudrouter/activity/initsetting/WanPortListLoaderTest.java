package com.jaltatia.cloudrouter.activity.initsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.widget.LoadingDialog;
import com.jaltatia.cloudrouter.widget.LoadingDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.core.AppContext;
import startup.ContextInstaller;
import stubs.router.StandInRouter;

/** The WAN set-up screen's port step: after the device info loaded, a port load that fails offers the retry. */
@RunWith(RobolectricTestRunner.class)
public class WanPortListLoaderTest {

    @Test
    public void aFailedPortLoadOffersTheRetry() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        AppContext.getRouterComm().slpSetRouterIp(null);
        StandInRouter router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
        try {
            // the router the set-up works on, found on the LAN and chosen
            AppContext.RouterRepository.requestLocalDevices();
            assertEquals(0, AppContext.RouterRepository.switchDevice("00-11-22-33-44-55"));
            router.stop();   // from here on the router can't be reached

            SettingWanModeActivity activity = Robolectric.buildActivity(SettingWanModeActivity.class).setup().get();
            LoadingDialog2 retryDialog = new LoadingDialog2(activity);
            // the device info loaded (0); the port load that follows meets no router
            new WanPortListLoader(new WanModeLoadResult(
                    new WanModeLoadTask(activity, LoadingDialog.create(activity, false), false, retryDialog), 0)).run();

            assertTrue(retryDialog.isShowing());
        } finally {
            router.stop();
            AppContext.getRouterComm().slpSetRouterIp(null);
            AppContext.RouterRepository.reset();
        }
    }
}

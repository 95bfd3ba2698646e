/*
 * Checks that the reboot screen sets its private isSameRouterWifi flag when the phone's active
 * network is a connected Wi-Fi whose BSSID is close to the stored router MAC. The stored MAC, the
 * connectivity and the Wi-Fi info are all set through Robolectric shadows before the activity is
 * built, so the screen sees them during setup.
 */
package com.jaltatia.cloudrouter.activity.advancesetting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jaltatia.cloudrouter.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;

import app.core.AppContext;
import startup.ContextInstaller;

/** The reboot screen: a phone on the Wi-Fi of the stored router is known to be on that router. */
@RunWith(RobolectricTestRunner.class)
public class RouterRebootActivityTest {

    @Test
    public void aPhoneOnTheStoredRoutersWifiIsOnTheSameRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextInstaller.install(app);
        // Cleared so that routers held from an earlier test cannot decide the match.
        AppContext.RouterRepository.reset();
        AppPrefs.setRouterMac("00-11-22-33-44-55");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // the stored MAC with its last byte shifted by 2, one of the offsets the screen accepts
        shadowOf(wifi).setBSSID("00:11:22:33:44:57");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        RouterRebootActivity activity = Robolectric.buildActivity(RouterRebootActivity.class).setup().get();
        // Read by reflection, so renaming the field breaks this test with NoSuchFieldException.
        Field sameRouter = RouterRebootActivity.class.getDeclaredField("isSameRouterWifi");
        sameRouter.setAccessible(true);
        assertTrue(sameRouter.getBoolean(activity));
    }
}

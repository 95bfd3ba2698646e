/*
 * Starts a StandInRouter from router.json before each test, saves its address as the discovered
 * router, and stops it afterwards. Each test calls RouterApi's static request, getter and setter
 * methods against it. Request and set methods are expected to return 0. A setter's effect is
 * checked either through a getter or directly in the JSON the router exposes through getState.
 * Stopping the router partway through one test checks that the getters then give null or an empty
 * list.
 */
package com.jaltatia.cloudrouter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltatia.cloudrouter.bean.WirelessBean;
import com.jaltatia.cloudrouter.entity.WifiSonBean;
import com.jaltatia.cloudrouter.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.core.base.validator.IpPoolValidator;
import startup.ContextInstaller;
import stubs.router.StandInRouter;

/** The router screens' requests, answered by the stand-in router at the saved address. */
@RunWith(RobolectricTestRunner.class)
public class RouterApiTest {
    private StandInRouter router;

    @Before
    public void setUp() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        router = new StandInRouter(new String(Files.readAllBytes(Paths.get("stubs/router/router.json")), "UTF-8"));
        RouterDiscoverDatagram found = new RouterDiscoverDatagram();
        found.ip = router.start();
        AppPrefs.saveRouter(found);
    }

    @After
    public void tearDown() throws Exception {
        router.stop();
    }

    @Test
    public void wirelessSettingsAreReadAndSavedBandByBand() {
        assertEquals(0, RouterApi.requestWlanTwoBand(false));
        WirelessBean wireless = RouterApi.getWlanTwoBand();
        assertEquals("Stand-in 2.4G", wireless.wlan_host_2g.ssid);
        assertEquals(36, wireless.wlan_host_5g.channel);
        assertNull(wireless.wlan_host_5g_4);                 // a band the router lacks

        wireless.wlan_host_5g.ssid = "Upstairs";
        // setWlan sends the whole bean with both bands, after only the 5G SSID was changed.
        assertEquals(0, RouterApi.setWlan(wireless));
        assertEquals("Upstairs", RouterApi.getWlanTwoBand().wlan_host_5g.ssid);
    }

    @Test
    public void extenderListHasOneEntryPerDevice() {
        assertEquals(0, RouterApi.requestWifiSonList());
        List<WifiSonBean> devices = RouterApi.getWifiSonList();
        // The count matches the device entries in router.json, which the test expects to map one
        // to one.
        assertEquals(2, devices.size());
        assertEquals("Hall extender", devices.get(1).name);
        // MAC addresses are compared in their dash-separated form.
        assertEquals("00-11-22-33-44-66", devices.get(1).mac);
    }

    @Test
    public void poolAddressesAreCheckedAndAnUnreachableRouterGivesNothing() throws Exception {
        IpPoolValidator pool = new IpPoolValidator();
        // 300 is outside the 0 to 255 range of an octet, so the address is INVALID. The empty
        // string below is INVALID as well.
        assertEquals(IpPoolValidator.INVALID, pool.validate("192.168.0.300", false, "pool_start"));
        assertEquals(IpPoolValidator.INVALID, pool.validate("", false, "pool_start"));
        assertEquals(IpPoolValidator.CONFLICT, pool.validate("192.168.0.1", false, "pool_start"));   // the router's LAN address
        assertEquals(IpPoolValidator.OK, pool.validate("192.168.0.100", false, "pool_start"));

        // After this no request gets a reply. tearDown stops the router a second time.
        router.stop();
        assertNull(RouterApi.getWlanOneBand());
        assertTrue(RouterApi.getWifiSonList().isEmpty());
    }

    @Test
    public void staticAndPppoeWansSwitchTheWansProtocol() {
        // The five ints are passed as given. Only the WAN protocol is checked: 1 after the static
        // setting, 2 after the PPPoE account.
        assertEquals(0, RouterApi.setStaticIp(1, 2, 3, 4, 5));
        assertEquals(1, router.getState().getAsJsonObject("network").getAsJsonObject("wan").get("proto").getAsInt());
        assertEquals(0, RouterApi.setPppoeAccount("user", "pass"));
        assertEquals(2, router.getState().getAsJsonObject("network").getAsJsonObject("wan").get("proto").getAsInt());
    }
}

package com.jaltatia.slpservicejni.RouterApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltatia.cloudrouter.api.RouterDiscoverDatagram;
import com.jaltatia.cloudrouter.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.core.AppContext;
import startup.ContextInstaller;
import stubs.router.StandInRouter;

/** The router's capabilities, read by RouterComm from the (stand-in) router at the saved address. */
@RunWith(RobolectricTestRunner.class)
public class RouterCommTest {
    private StandInRouter router;

    @Before
    public void setUp() throws Exception {
        ContextInstaller.install(RuntimeEnvironment.getApplication());
        // The path is relative to the test's working directory, and the whole file is read as
        // UTF-8 before the router starts serving it.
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
    public void featureChecksFollowWhatTheRouterReports() {
        RouterComm comm = AppContext.getRouterComm();
        assertEquals(2, comm.getUsernameType(28));       // username_changeable 10
        assertTrue(comm.isFeatureSupported(1));           // cloud module listed
        assertTrue(comm.isFeatureSupported(21));          // wlan_bs = 1
        assertFalse(comm.isFeatureSupported(23));         // host_time_mng_type = 0
        assertFalse(comm.isFeatureSupported(17));         // no nas module
    }

    @Test
    public void listReadersGiveTheCountAndEachValue() {
        RouterComm comm = AppContext.getRouterComm();
        // What the screens loop over: the count, then each value by its position.
        assertEquals(8, comm.slpNumInstanceForPropertyInGet("function", "module_spec", "wireless5g_channel", 0));
        assertEquals(40, comm.slpGetIntValueAt("function", "module_spec", "wireless5g_channel", 0, 1).getIntValue());
        assertEquals("2", comm.slpGetStringValueAt("function", "module_spec", "wan_port_list", 0, 1).getStringValue());
        // Positions are zero-based, so index 8 equals the count of 8 and lies one past the last
        // entry; the reader answers with a non-zero error code rather than throwing.
        assertTrue(comm.slpGetIntValueAt("function", "module_spec", "wireless5g_channel", 0, 8).getErrorCode() != 0);
    }

    @Test
    public void unreachableRouterMeansNoFeatureAndNoUsernameType() throws Exception {
        // Stopping the router before the first call makes every read fail, and the checks then
        // fall back to 0 and false instead of throwing.
        router.stop();
        RouterComm comm = AppContext.getRouterComm();
        assertEquals(0, comm.getUsernameType(28));
        assertFalse(comm.isFeatureSupported(21));
    }

    @Test
    public void checkValueAppliesTheRuleTheRouterDescribes() {
        RouterComm comm = AppContext.getRouterComm();
        assertEquals(RouterComm.CHECK_EMPTY, comm.checkValue("wireless", "wlan_host_2g", "ssid", "   "));
        assertEquals(RouterComm.CHECK_TOO_LONG, comm.checkValue("wireless", "wlan_host_2g", "ssid", "123456789012345678901234567890123"));
        // After the 33-character SSID is refused, the last error message carries the 32-character
        // limit from the router's rule.
        assertTrue(comm.getErrorMessage().contains("32"));
        assertEquals(RouterComm.CHECK_OK, comm.checkValue("wireless", "wlan_host_2g", "ssid", "Home"));
        // a password is answered with its strength once it is long enough
        assertEquals(RouterComm.CHECK_TOO_SHORT, comm.checkValue("wireless", "wlan_host_2g", "key", "abc1"));
        // Eight characters pass the length rule, so the answer is a strength level, here 2, rather
        // than one of the CHECK_ constants.
        assertEquals(2, comm.checkValue("wireless", "wlan_host_2g", "key", "abcdefg1"));
        assertEquals(RouterComm.CHECK_OUT_OF_RANGE, comm.checkValue("protocol", "wan", "mtu", "9000"));
        assertEquals(RouterComm.CHECK_NOT_NUMBER, comm.checkValue("protocol", "wan", "mtu", "15x0"));
        assertEquals(RouterComm.CHECK_UNKNOWN, comm.checkValue("wireless", "wlan_host_2g", "no_such", "x"));
    }
}

/*
 * Unit tests, run without the Android runner, for the device-add scan helpers. ScanDiscoverUtils
 * maps an SSID and an optional BSSID to a device type, and DeviceForScanDiscover keeps a set of
 * AddType capabilities and ranks them. DeviceBeanFromOnvif's natural order sorts the devices
 * found.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

import addtype.AddType
import org.junit.Assert.assertEquals
import org.junit.Test

/** What a Wi-Fi scan tells the device-add list: the device type behind an SSID, and the best way to add it. */
class ScanDiscoverTest {

    @Test
    fun aTpLinkSsidIsACameraOnlyWhenItsSuffixIsCloseToTheBssids() {
        assertEquals(10, ScanDiscoverUtils.getDevTypeFromData("TP-LINK_DB_1A2B"))
        // The suffix 1A2B and the BSSID tail 1A2D differ by 2, so the SSID counts as type 9; 1A2B
        // against 1A40 differs by 21 and gives -1.
        assertEquals(9, ScanDiscoverUtils.getDevTypeFromData("TP-LINK_1A2B", "AA:BB:CC:DD:1A:2D"))
        // The suffixes wrap at 0x10000: FFFE and 0001 are three apart.
        assertEquals(9, ScanDiscoverUtils.getDevTypeFromData("TP-LINK_FFFE", "AA:BB:CC:DD:00:01"))
        assertEquals(-1, ScanDiscoverUtils.getDevTypeFromData("TP-LINK_1A2B", "AA:BB:CC:DD:1A:40"))
        assertEquals(-1, ScanDiscoverUtils.getDevTypeFromData("Home-WiFi"))
    }

    @Test
    fun theBestAddTypeIsTheHighestWayTheDeviceSupports() {
        // A new device has no capabilities; the best type is the highest-ranked one added, so
        // removing MESH falls back to DISCOVER.
        val device = DeviceForScanDiscover()
        assertEquals(true, device.isEmptyCapability())
        device.addCapability(AddType.WIFI)
        device.addCapability(AddType.DISCOVER)
        assertEquals(AddType.DISCOVER, device.getBestAddType())
        device.addCapability(AddType.MESH)
        assertEquals(AddType.MESH, device.getBestAddType())
        device.removeCapability(AddType.MESH)
        assertEquals(false, device.isSupportCapability(AddType.MESH))
        assertEquals(AddType.DISCOVER, device.getBestAddType())
    }

    @Test
    fun foundOnvifDevicesSortByHigherSubTypeThenByIpNumerically() {
        fun device(subType: Int, ip: String) = DeviceBeanFromOnvif(
            mac = "", id = 0, port = 80, subType = subType, alias = "", ip = ip, type = 0,
            qrCode = "", activateType = 0, featureType = 0, username = "", model = ""
        )
        // Subtype 1 sorts first; within subtype 0, .9 comes before .10, so the IPs compare by
        // number and not as text.
        val sorted = listOf(device(0, "192.168.0.10"), device(1, "192.168.0.200"), device(0, "192.168.0.9")).sorted()
        assertEquals(listOf("192.168.0.200", "192.168.0.9", "192.168.0.10"), sorted.map { it.ip })
    }
}

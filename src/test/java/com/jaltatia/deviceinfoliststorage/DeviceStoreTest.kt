/*
 * Exercises TPDeviceInfoStorageContext against database files in a temporary folder. One test adds
 * a device, opens the same path again and reads the device back with its channels. The other adds,
 * re-adds, aliases, looks up and deletes a device by its MAC. openStore calls initHandle before
 * setupLocalDb on the shared singleton each time.
 */
package com.jaltatia.deviceinfoliststorage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceStoreTest {
    @get:Rule val dir = TemporaryFolder()

    /**
     * Returns the singleton after pointing it at path, so chained calls act on that database.
     */
    private fun openStore(path: String) = TPDeviceInfoStorageContext.apply {
        initHandle()
        setupLocalDb(path)
    }

    @Test
    fun localDeviceSurvivesReopeningTheDatabase() {
        val path = dir.root.absolutePath + "/local.db"
        // An error of 0 marks a successful add.
        val added = openStore(path).addLocalDevice("10.0.0.8", 8080, "admin", "pw", "AA-BB-CC", 4, 443, 0, 0, "NVR-4")
        assertEquals(0, added.error)

        // Opening the same path a second time must still list the device written by the first
        // open.
        val list = openStore(path).getDeviceList(-1)
        assertEquals(1, list.size)
        val nvr = list[0]
        assertEquals(added.deviceID, nvr.deviceID)
        assertEquals("10.0.0.8", nvr.ip)
        assertEquals("AA-BB-CC", nvr.mac)
        assertEquals("NVR-4", nvr.model)
        // several channels make it an NVR; each channel points back at its device
        assertTrue(nvr.isNVR())
        // A channel count of 4 gives channel IDs 0 through 3.
        assertEquals(listOf(0, 1, 2, 3), nvr.channelList.map { it.channelID })
        // The channel's relatedDevice is the very device object in the list, not an equal copy.
        assertSame(nvr, nvr.getChannelBeanByID(2)!!.relatedDevice)
    }

    @Test
    fun queriesFindUpdateAndDeleteByMac() {
        val store = openStore(dir.root.absolutePath + "/q.db")
        // The first add of MAC 11-22, at address 10.0.0.9.
        store.addLocalDevice("10.0.0.9", 80, "admin", "pw", "11-22", 1, 443, 0, 0, "C200")
        // the same MAC again is the same device, updated, not a second one
        val again = store.addLocalDevice("10.0.0.10", 80, "admin", "pw", "11-22", 1, 443, 0, 0, "C200")
        // Still one device after the second add.
        assertEquals(1, store.getDeviceList(-1).size)

        store.setAlias("11-22", null, -1, 0, "Porch")
        // The lookup by MAC returns the re-added entry.
        val cam = store.getDeviceBeanByCloudId("11-22", -1, 0)
        assertEquals(again.deviceID, cam.deviceID)
        assertEquals("10.0.0.10", cam.ip)
        assertEquals("Porch", cam.alias)
        assertFalse(cam.isNVR())
        // an unknown device reads as an empty bean, not null
        assertEquals(-1L, store.getDeviceBeanById(cam.deviceID + 100, -1, 0).deviceID)

        // Deleting by MAC removes the only device, leaving the list empty.
        store.deleteDev("11-22", -1)
        assertTrue(store.getDeviceList(-1).isEmpty())
    }
}

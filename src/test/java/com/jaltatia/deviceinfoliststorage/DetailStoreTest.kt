/*
 * Opens a local device database in a temporary folder through the TPDeviceInfoStorageContext
 * singleton, adds a four-channel device and gives it an alias. It then reads single channels back
 * through DevInfoServiceForDetailImpl, both by UID and by local ID. initHandle runs before
 * setupLocalDb, in the same order every store test here uses.
 */
package com.jaltatia.deviceinfoliststorage

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The detail screen's device store answers from the local device database. */
@RunWith(RobolectricTestRunner::class)
class DetailStoreTest {
    /**
     * Gives each test a fresh folder, so the database file starts empty.
     */
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun detailOfALocalNvrChannel() {
        val storage = TPDeviceInfoStorageContext.apply {
            initHandle()
            setupLocalDb(dir.root.absolutePath + "/detail.db")
        }
        // The returned result carries the new local deviceID that the ID lookup below uses.
        val added = storage.addLocalDevice("10.0.0.8", 8080, "admin", "pw", "AA-BB-CC", 4, 443, 0, 0, "NVR-4")
        storage.setAlias("AA-BB-CC", null, -1, 0, "Garage")

        val service = DevInfoServiceForDetailImpl()
        // Channel 2 of the device found by UID carries the device's alias and NVR flags.
        val channel = service.getDeviceForDetailByUid("AA-BB-CC", 2, 0)
        assertEquals("AA-BB-CC", channel.getDevID())
        assertEquals("Garage", channel.getDeviceAlias())
        assertTrue(channel.isNVR())
        assertTrue(channel.isNVRChannelDevice())
        // the same channel found by its local id is the same device; another channel is not
        assertTrue(service.getDeviceForDetailById(added.deviceID, 2, 0).isSameDevice(channel))
        // Channel 1 shares the UID, but being a different channel it is not the same device.
        assertFalse(service.getDeviceForDetailByUid("AA-BB-CC", 1, 0).isSameDevice(channel))
        // Comparing with null gives false rather than throwing.
        assertFalse(channel.isSameDevice(null))
    }
}

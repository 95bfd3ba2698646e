/*
 * Adds one local NVR to a fresh store and checks the channel info built from it when the device
 * has no multi-sensor capability.
 */
package app.channel

import app.device.DeviceInfo2
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceChannelInfoTest {
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun storedNvrChannelWithoutMultiSensorHasNoSensorGroup() {
        // apply returns the storage context itself, so store is that object after its handle and
        // database file are set up.
        val store = TPDeviceInfoStorageContext.apply {
            initHandle()
            setupLocalDb(dir.root.absolutePath + "/c.db")
        }
        store.addLocalDevice("10.0.0.8", 8080, "admin", "pw", "AA-BB-CC", 4, 443, 0, 0, "NVR-4")
        // The list is read at index 0, which holds the only device added.
        val nvr = store.getDeviceList(-1)[0]

        val info: DeviceInfo2 = DeviceChannelInfo(nvr, 2, 0)
        // The stored NVR's channel ids come back as 0 to 3.
        assertEquals(listOf(0, 1, 2, 3), info.channelIdList)
        // no multi-sensor capability: the sensor group and both halves of its pair are empty
        assertArrayEquals(IntArray(0), info.multiSensorChannelID)
        assertArrayEquals(IntArray(0), info.doubleSensorChannelID)
        assertEquals(0, info.channelRatioPair.first.size + info.channelRatioPair.second.size)
    }
}

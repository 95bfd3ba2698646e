/*
 * Parses speaker JSON with Gson into NetworkSpeakerInfoBean and checks its derived getters: the
 * channel ID, the online flag, the decoded name, and the mode-or-model string. It also checks that
 * writing the bean back out keeps the device_model key.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkSpeakerInfoBeanTest {
    private val gson = Gson()

    @Test
    fun deviceJsonGivesChannelNameAndModel() {
        val bean = gson.fromJson(
            """{"id":"3","dev_type":"2","online":"1","name":"Kitchen%20Speaker","device_mode":"","device_model":"SP100"}""",
            NetworkSpeakerInfoBean::class.java
        )
        assertEquals("2", bean.deviceType)
        // The JSON id "3" comes back from getChnId as "2", one less.
        assertEquals("2", bean.getChnId())
        assertTrue(bean.isOnline())
        // "Kitchen%20Speaker" is URL-decoded, so %20 becomes a space.
        assertEquals("Kitchen Speaker", bean.getDecodeName())
        // device_mode is empty here, so the model "SP100" is shown.
        assertEquals("SP100", bean.getDeviceModeStr())
        // Serialising keeps the JSON key name device_model.
        assertTrue(gson.toJson(bean).contains("\"device_model\":\"SP100\""))
    }

    @Test
    fun onlyOneMeansOnlineAndModeWinsOverModel() {
        val bean = gson.fromJson("""{"online":"true","device_mode":"M1","device_model":"SP100"}""", NetworkSpeakerInfoBean::class.java)
        // Only "1" counts as online; "true" reads as offline.
        assertFalse(bean.isOnline())
        // A non-empty device_mode "M1" is used instead of the model.
        assertEquals("M1", bean.getDeviceModeStr())
    }
}

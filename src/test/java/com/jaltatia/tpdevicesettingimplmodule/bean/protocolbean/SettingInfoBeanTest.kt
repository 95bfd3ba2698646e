package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.gson.TPGson
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingInfoBeanTest {
    @Test
    fun settingsAnswerIsReadUnderTheDeviceKeysAndItsBatteryInfoBecomesTheBean() {
        // a device's answer to the settings load: push switch per channel, battery info, calibration
        val data = """{"msg_push":{"chn1_msg_push_info":{"enabled":"on"}},"calib_status":2,
            "battery":{"battery_info":{"type":1,"status":3,"insert_status":[1,0],"percent":[80.5],"env_temp":21}}}"""
        val bean = TPGson.fromJson(data, SettingInfoBean::class.java)!!

        assertEquals("on", bean.msgPush!!["chn1_msg_push_info"]!!.enabled)
        assertEquals(2, bean.calibStatus)
        assertNull(bean.lowPower)
        val info = bean.battery!!.batteryInfo!!.transferToBatteryInfoBean()
        assertEquals(3, info.status)
        assertArrayEquals(intArrayOf(1, 0), info.insertStatus)
        assertEquals(21, info.envTemp)
        // type 1 is the solar battery (the lowest bit of the capability's type mask)
        assertTrue(info.isSolarBattery())

        // missing values: an empty status list and one 0 % reading, and not solar
        val bare = TPGson.fromJson("""{"battery":{"battery_info":{"type":2}}}""", SettingInfoBean::class.java)!!
            .battery!!.batteryInfo!!.transferToBatteryInfoBean()
        assertArrayEquals(intArrayOf(), bare.insertStatus)
        assertArrayEquals(floatArrayOf(0F), bare.percent, 0F)
        assertFalse(bare.isSolarBattery())
    }
}

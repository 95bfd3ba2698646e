package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LTEStatusInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceSettingResponseTest {
    @Test
    fun lteStatusAnswerBecomesTheStatusShownInDeviceInfo() {
        // the device's answer to the LTE status query, parsed as DeviceLteInfoMapper does
        val data = """{"lte_manager":{"info_4g":{"isp":"1","sim_status":"2","network_mode":"LTE%20FDD",
            "signal_info":"4","rsrp":"-95","rx_speed":"abc"}}}"""
        val bean = TPGson.fromJson(data, LTEStatusInfoManager::class.java)!!.lteManager!!.transTo()

        assertEquals(1, bean.isp)
        assertEquals(2, bean.simStatus)
        assertEquals("LTE FDD", bean.netWorkMode)
        assertEquals(-95, bean.rsrp)
        // unparsable and missing numbers read as 0
        assertEquals(0, bean.rxSpeed)
        assertEquals(0, bean.band)
        // no info_4g at all: the unknown operator 3 and empty values
        val empty = TPGson.fromJson("""{"lte_manager":{}}""", LTEStatusInfoManager::class.java)!!.lteManager!!.transTo()
        assertEquals(3, empty.isp)
        assertEquals("", empty.netWorkMode)
    }

    @Test
    fun switchAnswerIsReadOnlyOnSuccess() {
        val got = mutableListOf<Triple<Int, Boolean, Boolean>>()
        val parser = SwitchResponseParser({ code, region, box -> got += Triple(code, region, box) }) { json, region ->
            json[if (region) "region" else "box"].asString == "on"
        }

        parser(DevResponse(0, """{"region":"on","box":"off"}"""))
        parser(DevResponse(0, ""))
        parser(DevResponse(-40401, """{"region":"on","box":"on"}"""))

        assertEquals(Triple(0, true, false), got[0])
        // a success without a body reports -1, a device error its own code, both with the switches off
        assertEquals(Triple(-1, false, false), got[1])
        assertEquals(Triple(-40401, false, false), got[2])
    }
}

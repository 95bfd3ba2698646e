package com.jaltatia.push.core

import android.content.Intent
import com.xiaomi.mipush.sdk.MiPushMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class TPMsgPushManagerTest {
    private val manager = TPMsgPushManager.getInstance()

    @After
    fun tearDown() = manager.deInit()

    @Test
    fun channelIsChosenByThePhonesBrand() {
        val app = RuntimeEnvironment.getApplication()
        // a Xiaomi phone gets the Xiaomi channel, even with no app id configured
        ShadowBuild.setManufacturer("Xiaomi")
        manager.init(app)
        assertTrue(manager.isInit)
        manager.deInit()
        // an OPPO phone whose push service is missing, and a brand with no channel, get none
        ShadowBuild.setManufacturer("OPPO")
        manager.init(app)
        assertFalse(manager.isInit)
        ShadowBuild.setManufacturer("robolectric")
        manager.init(app)
        assertFalse(manager.isInit)
    }

    @Test
    fun pushDataIsReadWhereTheBrandPutsIt() {
        // vivo wraps params in "payload"; Huawei sends params as its own extra
        ShadowBuild.setManufacturer("vivo")
        val vivo = Intent().putExtra("payload", """{"params":{"data":{"msgId":"7"}}}""")
        assertEquals("7", manager.getPushMsgParamsData(vivo)!!.getString("msgId"))
        assertNull(manager.getPushMsgParamsData(Intent().putExtra("params", """{"data":{"msgId":"7"}}""")))
        ShadowBuild.setManufacturer("HUAWEI")
        val huawei = Intent().putExtra("params", """{"data":{"msgId":"8"}}""")
        assertEquals("8", manager.getPushMsgParamsData(huawei)!!.getString("msgId"))
        assertNull(manager.getPushMsgParamsData(Intent().putExtra("params", "not json")))
        // Xiaomi hands a MiPushMessage; one without content carries no data
        ShadowBuild.setManufacturer("Xiaomi")
        assertNull(manager.getPushMsgParamsData(Intent().putExtra("key_message", MiPushMessage())))
    }
}

/*
 * Checks that SettingManagerContext asks the device for the pir_det section and keeps the flags in
 * the answer as an InfraredDetectionCapability, which fetchInfraredDetectionCapability reads back.
 * ShadowDeviceRequests records the sent bodies and gives the answer each test sets, and its sent
 * list is cleared before each test.
 */
package com.jaltatia.tpdevicesettingimplmodule.manager

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import devicesetting.ShadowDeviceRequests
import org.junit.Assert.assertEquals
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionCapability
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The PIR screens' capability: asked from the device's pir_det section, kept by channel from its support flags. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class, shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class InfraredCapabilityTest {
    @Before
    fun clear() = ShadowDeviceRequests.sent.clear()

    @Test
    fun supportFlagsOfThePirSectionBecomeTheChannelsCapability() {
        ShadowDeviceRequests.answer = DevResponse(0, """{"error_code":0,"pir_detection":{"pir_det":{
            "pir_det_led_support":"on","pir_msg_push_plan_support":"1","level_distance_unit_support":"off"}}}""")

        SettingManagerContext.requestInfraredDetectionCapability("pir1", -1, 0)

        assertEquals(listOf("""{"pir_detection":{"name":["pir_det"]},"method":"get"}"""), ShadowDeviceRequests.sent)
        val capability = SettingManagerContext.fetchInfraredDetectionCapability("pir1", 0, -1)!!
        // "on" and "1" both count as supported and "off" does not, while isSupportPirDetEnabled
        // stays false because the answer has no matching flag.
        assertEquals(listOf(true, true, false, false), with(capability) {
            listOf(isSupportLed, isSupportMsgPushPlan, isSupportLevelUnitDistance, isSupportPirDetEnabled) })
    }

    @Test
    fun aRefusedRequestKeepsNoneSupported() {
        ShadowDeviceRequests.answer = DevResponse(-40401, "")

        // A different device ID is used so the capability stored by the other test cannot be read
        // back here.
        SettingManagerContext.requestInfraredDetectionCapability("pir2", -1, 0)

        // After an error, the fetch returns a value equal to a freshly built capability, so every
        // flag is at its default.
        assertEquals(InfraredDetectionCapability(), SettingManagerContext.fetchInfraredDetectionCapability("pir2", 0, -1))
    }
}

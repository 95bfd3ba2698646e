/*
 * Checks that SettingMsgDetectionImp.setIntBoolSwitch picks the JSON key from the channel id: -1
 * sends device_msg_push_info, and channel n sends the chn key numbered n+1. Before each test, a
 * local device "AA-BB" is stored in a temporary database and the store's setting service is
 * registered with ARouter, so the request can look the device up. The switchOn helper installs the
 * shadow's answer, sends the switch and pumps the main looper for the callback's code.
 */
package devicesetting

import android.os.Looper
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForSettingImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class MsgPushSwitchTest {
    /**
     * TemporaryFolder gives each test a fresh directory for local.db and removes it afterwards.
     */
    @get:Rule val dir = TemporaryFolder()

    @Before
    fun localDevices() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // The store's setting service, as its route group (still listed with the other store services) names it.
        val path = "/DevInfoManager/DevInfoForSetting"
        // Registers the route in code, so ARouter can build DevInfoServiceForSettingImpl for this
        // path.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DevInfoServiceForSettingImpl::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/local.db")
        TPDeviceInfoStorageContext.addLocalDevice("10.0.0.8", 80, "admin", "pw", "AA-BB", 4, 443, 0, 0, "NVR-4")
        // Cleared after setup, so sent holds only this test's switch requests; the final size
        // check of two relies on that.
        ShadowDeviceRequests.sent.clear()
    }

    /** The message-push switch of a setting screen turned on; answers the code its callback got. */
    private fun switchOn(channelId: Int, answer: DevResponse): Int {
        ShadowDeviceRequests.answer = answer
        val codes = mutableListOf<Int>()
        SettingMsgDetectionImp.setIntBoolSwitch("AA-BB", channelId, 0, true, object : DevResponseCallback {
            override fun onLoading() {}
            override fun onResponse(response: DevResponse) {
                codes += response.error
            }
        })
        val until = System.currentTimeMillis() + 5000
        while (codes.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return codes.first()
    }

    @Test
    fun theWholeRecorderUsesTheDeviceKeyAndAChannelItsOwnKey() {
        assertEquals(0, switchOn(-1, DevResponse(0, """{"error_code":0}""")))
        assertTrue(ShadowDeviceRequests.sent.last(), ShadowDeviceRequests.sent.last().contains(""""device_msg_push_info":{"enabled":"on"}"""))

        // A refusal still returns the device's code and still records the request, so sent ends
        // with two entries.
        assertEquals(-40401, switchOn(2, DevResponse(-40401, "")))
        assertTrue(ShadowDeviceRequests.sent.last(), ShadowDeviceRequests.sent.last().contains(""""chn3_msg_push_info":{"enabled":"on"}"""))
        assertEquals(2, ShadowDeviceRequests.sent.size)
    }
}

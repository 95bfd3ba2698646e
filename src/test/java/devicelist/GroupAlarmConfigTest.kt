/*
 * Checks the write of a group's protect mode. updateCloudDevices sends the screen entry's alarm
 * switch to the cloud in a single updateDeviceAlarmConfig request and, on success, puts it on the
 * device the manager keeps for the group. The kept device and the screen's entry are separate
 * wrappers that share the id CAM1, so the last check shows the setting reached the kept one.
 * CloudAnswer answers each request until stopped in finally.
 */
package devicelist

import app.async.ResponseCallback
import app.channel.DeviceForListWrapper
import app.nav.RouteFiles
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpaccountimplmodule.ui.CloudAnswer
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class GroupAlarmConfigTest {

    /** A group's protect mode applied (GroupProtectModeActivity.applyAlarmConfig's call): the cloud gets each device's switch, and the group's kept device takes it. */
    @Test
    fun aGroupsProtectModeSendsItsDevicesAlarmConfig() {
        RouteFiles.init(RuntimeEnvironment.getApplication())   // the device entries look up their share info through the routes
        val cloud = CloudAnswer("""{"error_code":0,"result":{}}""")
        try {
            val m = DeviceListManagerImplement()
            // The kept device is CAM1, listed in home1 and, below, in group1.
            val kept = DeviceForListWrapper(DeviceBean()).apply { setGroupCameraInfo("CAM1", 0, 1) }
            m.setDevicesForHome("home1", mutableListOf<DeviceForList>(kept))
            m.setGroupIds("group1", listOf("CAM1"))
            // the screen's entry for the camera: alarm push on for the at-home mode (1)
            val entry = DeviceForListWrapper(DeviceBean()).apply { setGroupCameraAlarmInfo("CAM1", 0, true, false, false, 1) }
            val answers = mutableListOf<Int>()
            // The callback records each error code, and a single 0 is expected.
            m.updateCloudDevices(m.mainScope, arrayListOf<DeviceForList>(entry), 1, "group1", 1, false, object : ResponseCallback<String> {
                override fun callback(errorCode: Int, data: String, error: String) { answers += errorCode }
            })
            cloud.waitFor { answers.isNotEmpty() }

            assertEquals(listOf(0), answers)
            // single() also checks that exactly one request went out.
            val (path, body) = cloud.requests.single()
            assertEquals("/biz/v1/updateDeviceAlarmConfig", path)
            assertEquals("group1", body.getString("groupId"))
            val device = body.getJSONArray("deviceList").getJSONObject(0)
            assertEquals("CAM1", device.getString("deviceId"))
            // The push switch travels as the string "1" in enable.
            assertEquals("1", device.getString("enable"))
            // The kept wrapper, never passed to the call, now reports alarm push for group1 in
            // mode 1.
            assertTrue(kept.getAlarmPushConfigByGroup("group1", 1))
        } finally {
            cloud.stop()
        }
    }
}

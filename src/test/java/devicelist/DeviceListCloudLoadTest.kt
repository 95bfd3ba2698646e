package devicelist

import app.async.ResponseCallback
import app.nav.RouteFiles
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.tpaccountimplmodule.ui.CloudAnswer
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)   // the load steps are posted on BaseApplication's bus
class DeviceListCloudLoadTest {
    @get:Rule val dir = TemporaryFolder()

    /** A signed-in account's reload of the cloud list: the devices the cloud lists for the home are kept and shown. */
    @Test
    fun theCloudLoadListsTheDevicesOfTheHome() {
        // the routes the program's start brings up: the step 1 requests find the services through them
        RouteFiles.init(RuntimeEnvironment.getApplication())
        TPDeviceInfoStorageContext.apply { initHandle(); setupLocalDb(dir.root.absolutePath + "/local.db") }
        val cloud = CloudAnswer("""{"error_code":0,"result":{"deviceList":[{"deviceId":"CAM1","relation":"owner","online":true,""" +
            """"deviceType":"SMART.IPCAMERA","alias":"Porch","mac":"AA-BB-CC","isSupportShadow":false,"uuid":"u1"}],"nextIndex":0}}""")
        try {
            val m = DeviceListManagerImplement().apply { homeList += HomeBean("home1", "Home", "OWNER", 0, 0, false) }
            m.getStorage().onReport(true, "user@example.com", "token")
            val answers = mutableListOf<Pair<Int, Int>>()
            m.reloadDeviceList(false, object : ResponseCallback<Int> {
                override fun callback(errorCode: Int, data: Int, error: String) { answers += errorCode to data }
            })
            cloud.waitFor { answers.any { it.second == 1 } }

            assertEquals(0 to 1, answers.first())
            assertEquals("/biz/v1/getDeviceList", cloud.requests.first().first)
            assertEquals("home1", cloud.requests.first().second.getString("pGroupId"))
            assertEquals(listOf("CAM1"), m.getDeviceList().map { it.deviceId })
            assertEquals(listOf("CAM1"), m.getDevicesByHome("home1").map { it.cloudDeviceID })
        } finally {
            cloud.stop()
        }
    }

    /** A sign-in loads the cloud list: the account's homes are asked first, the device tab's groups hold each home, and each home's devices are listed. */
    @Test
    fun aSignInAsksTheHomesAndListsTheDevicesOfEach() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        TPDeviceInfoStorageContext.apply { initHandle(); setupLocalDb(dir.root.absolutePath + "/local.db") }
        // one answer for both requests: the homes request reads its deviceGroupList, the device list request its deviceList
        val cloud = CloudAnswer("""{"error_code":0,"result":{"deviceGroupList":[{"groupId":"homeA","level":1,"identity":"MY_FAMILY",""" +
            """"groupTag":{"name":"My home","deviceNumber":1,"roomNumber":0},"pGroupId":""},{"groupId":"homeB","level":1,"identity":"CUSTOM",""" +
            """"groupTag":{"name":"Office","deviceNumber":1,"roomNumber":0},"pGroupId":""}],"deviceList":[{"deviceId":"CAM1",""" +
            """"relation":"owner","online":true,"deviceType":"SMART.IPCAMERA","alias":"Porch","mac":"AA-BB-CC","isSupportShadow":false,"uuid":"u1"}],"nextIndex":0}}""")
        try {
            val m = DeviceListManagerImplement()
            m.getStorage().onReport(true, "user@example.com", "token")
            cloud.waitFor { m.getDevicesByHome("homeA").isNotEmpty() && m.getDevicesByHome("homeB").isNotEmpty() }

            assertEquals("/biz/v1/getDeviceGroupList", cloud.requests.first().first)
            assertEquals(listOf("homeA", "homeB"), m.getGroups().map { it.id })
            assertEquals(listOf("My home", "Office"), m.getHomes().map { it.name })
            assertEquals("homeA", cloud.requests[1].second.getString("pGroupId"))
            assertEquals(listOf("CAM1"), m.getDevicesByHome("homeA").map { it.cloudDeviceID })
            // the other home's page lists its devices too (the loopback lists the same camera for each home)
            assertEquals(listOf("CAM1"), m.getDevicesByHome("homeB").map { it.cloudDeviceID })
        } finally {
            cloud.stop()
        }
    }
}

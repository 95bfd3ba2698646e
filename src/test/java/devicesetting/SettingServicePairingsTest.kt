package devicesetting

import android.os.Looper
import app.callback3.SimpleCallback
import app.devicelist2.ModifyPwdViewModel
import app.nav.RouteFiles
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import devicelist.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Requests the setting service hands to DeviceSettingManagerImpl's generic members, answered by the device store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class, shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class SettingServicePairingsTest {

    @Before
    fun reset() {
        // The view model finds the setting service through ARouter.
        RouteFiles.init(RuntimeEnvironment.getApplication())
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answers.clear()
        ShadowDeviceRequests.passwords.clear()
        ShadowDeviceRequests.refusingPwd = emptySet()
    }

    private fun awaitMain(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The password page's NVR channels: each asks the device store for its own channel, and a refused one is not counted. */
    @Test
    fun channelPasswordsGoToTheirChannelsAndARefusalIsNotCounted() {
        ShadowDeviceRequests.refusingPwd = setOf(3)
        val viewModel = ModifyPwdViewModel()
        viewModel.devices = arrayListOf(
            ModifyPwdDeviceBean("nvr", 1L, 2, 0, isChannel = true, oldPwd = "Old#2023"),
            ModifyPwdDeviceBean("nvr", 1L, 3, 0, isChannel = true, oldPwd = "Old#2023"))

        viewModel.modifyPassword("Gate#2024", 3)
        awaitMain { viewModel.modifyResult.value != null }

        assertEquals(listOf("nvr/2/Gate#2024", "nvr/3/Gate#2024"), ShadowDeviceRequests.passwords.sorted())
        // accepted, then refused (any code the page does not name)
        assertEquals(listOf(2, 6), viewModel.completedDevices.map { it.modifyStatus })
        assertEquals(1, viewModel.modifyResult.value)
    }

    /** The video upload page's face gallery close: the gallery switched off on the device, the device's code to the page. */
    @Test
    fun faceGalleryCloseSendsTheSwitchesAndAnswersTheDeviceCode() {
        ShadowDeviceRequests.answers += DevResponse(-40401, "")
        val codes = mutableListOf<Int>()
        ServiceLocator.getDeviceSettingService().devReqSetBoolPair("cam", 0, false, true, "close", object : SimpleCallback {
            override fun onLoading() {}
            override fun onFinish(result: Int) {
                codes += result
            }
        })
        awaitMain { codes.isNotEmpty() }

        assertEquals(listOf(-40401), codes)
        val sent = ShadowDeviceRequests.sent.single()
        assertTrue(sent, sent.contains(""""face_gallery":{"face_gallery":{"enabled":"off","cloud_enabled":"on"}}"""))
    }

    /** The camera display's password page: the old and the new password sent for the whole device, the device's code to its finish listener. */
    @Test
    fun cameraDisplayPasswordChangeAnswersTheDeviceCode() {
        ShadowDeviceRequests.refusingPwd = setOf(-1)
        val events = mutableListOf<String>()
        DeviceSettingManagerImpl.setDeviceEventHandlers("display", 0, "Old#2023", "Gate#2024",
            object : LoadingListener {
                override fun onLoading() {
                    events += "loading"
                }
            },
            object : FinishListener {
                override fun onFinish(integer: Int) {
                    events += "finish $integer"
                }
            }, "modify")
        awaitMain { events.size == 2 }

        assertEquals(listOf("loading", "finish -40401"), events)
        assertEquals(listOf("display/-1/Gate#2024"), ShadowDeviceRequests.passwords)
    }
}

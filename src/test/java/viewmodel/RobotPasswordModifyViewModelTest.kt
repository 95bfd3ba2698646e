/*
 * Runs RobotPasswordModifyViewModel's password change under Robolectric, with ShadowDeviceRequests
 * shadowing the device requests and DevInfoServiceForRobotImpl installed as the registry's robot
 * service. changeOn builds a fresh view model for one channel, loads the device, asks for the
 * change and then pumps the main looper until a result is posted or five seconds pass. The test
 * makes channel 2 refuse the password, then checks the results 0 and 1, the last UI state, and the
 * two passwords the shadow recorded.
 */
package viewmodel

import android.os.Looper
import app.resid.ServiceRegistry
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForRobotImpl
import devicesetting.ShadowDeviceRequests
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class RobotPasswordModifyViewModelTest {

    private lateinit var viewModel: RobotPasswordModifyViewModel

    private fun changeOn(channel: Int): Int? {
        viewModel = RobotPasswordModifyViewModel()
        viewModel.setDeviceId("robot7")
        viewModel.setChannelId(channel)
        viewModel.setListType(0)
        viewModel.loadDevice()
        viewModel.modifyPassword("old", "new$channel")
        val until = System.currentTimeMillis() + 5000
        // Idling runs the posted main-thread work, and the sleep gives background work time
        // between rounds; a result still null after 5000 ms is returned as null, so the assertion
        // fails instead of hanging.
        while (viewModel.getModifyResult().value == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.getModifyResult().value
    }

    /** The robot's password change goes to the device store's channel; a refusal marks the old password (1) and both closes the loading and toasts. */
    @Test
    fun passwordChangeIsSentAndARefusalMarksTheOldPassword() {
        ServiceRegistry.robotService = DevInfoServiceForRobotImpl()
        ShadowDeviceRequests.refusingPwd = setOf(2)
        try {
            assertEquals(0, changeOn(1))
            assertEquals(1, changeOn(2))
            // the refusal's toast and the loading's dismissal arrive together (posted values keep only the last)
            val ui = viewModel.baseUiStateLiveData.value!!
            assertEquals(true, ui.isDismissLoading)
            assertEquals(true, ui.toastMessage != null)
        } finally {
            // Resetting in finally keeps the refusal out of later tests that share the shadow's
            // class-level set, even when an assertion fails.
            ShadowDeviceRequests.refusingPwd = setOf()
        }
        // takeLast(2) looks only at this test's two requests, each recorded as
        // device/channel/password.
        assertEquals(listOf("robot7/1/new1", "robot7/2/new2"), ShadowDeviceRequests.passwords.takeLast(2))
    }
}

/*
 * Runs NvrDetectSetPwdViewModel.confirmSetPassword against ShadowDeviceRequests. Its
 * changePassword records "device/channel/password" and refuses the channels listed in refusingPwd.
 * setPassword observes optimizeStatus and pumps the main looper until the status is set and is no
 * longer OPTIMIZING, or until five seconds pass. Before clears the recorded passwords and
 * refusals, because the shadow's companion is shared by all tests.
 */
package devicesetting.adapter

import android.os.Looper
import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import devicesetting.ShadowDeviceRequests
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The NVR diagnosis' set-password step: every listed channel takes the new password, or the step fails. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class NvrDetectSetPwdViewModelTest {

    @Before
    fun reset() {
        ShadowDeviceRequests.passwords.clear()
        ShadowDeviceRequests.refusingPwd = emptySet()
    }

    private fun setPassword(vararg channels: Int): OptimizeStatus? {
        val vm = NvrDetectSetPwdViewModel().apply { deviceId = "nvr-1" }
        var last: OptimizeStatus? = null
        vm.optimizeStatus.observeForever { last = it }
        vm.confirmSetPassword(channels, "Gate#2024")
        val end = System.currentTimeMillis() + 5000
        // A null status means nothing was posted yet, and OPTIMIZING is treated as not final, so
        // the loop keeps waiting through both.
        while ((last == null || last == OptimizeStatus.OPTIMIZING) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return last
    }

    @Test
    fun everyChannelTakesTheNewPassword() {
        assertEquals(OptimizeStatus.SUCCESS, setPassword(1, 3))
        assertEquals(listOf("nvr-1/1/Gate#2024", "nvr-1/3/Gate#2024"), ShadowDeviceRequests.passwords)
    }

    @Test
    fun aRefusingChannelFailsTheStepAndStopsTheRest() {
        ShadowDeviceRequests.refusingPwd = setOf(3)
        // Channel 3 refuses, so the step reports FAIL and channel 5 is never asked: only channels
        // 1 and 3 appear in the record.
        assertEquals(OptimizeStatus.FAIL, setPassword(1, 3, 5))
        assertEquals(listOf("nvr-1/1/Gate#2024", "nvr-1/3/Gate#2024"), ShadowDeviceRequests.passwords)
    }
}

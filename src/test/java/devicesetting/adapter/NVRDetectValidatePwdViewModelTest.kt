package devicesetting.adapter

import android.os.Looper
import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import devicesetting.ShadowDeviceRequests
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The NVR diagnosis' channel password re-check: the channel's device checks the password; only the right one passes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class NVRDetectValidatePwdViewModelTest {

    private fun validate(pwd: String): OptimizeStatus? {
        val vm = NVRDetectValidatePwdViewModel().apply { loginName = "nvr-1"; channelId = 0; channelIndex = 2 }
        var last: OptimizeStatus? = null
        vm.getOptimizeStatus().observeForever { last = it }
        vm.validatePwd(pwd)
        val end = System.currentTimeMillis() + 5000
        while ((last == null || last == OptimizeStatus.OPTIMIZING) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return last
    }

    @Test
    fun aWrongPasswordFailsAndTheRightOnePasses() {
        ShadowDeviceRequests.passwords.clear()
        ShadowDeviceRequests.acceptedPwd = "Cam#2024"
        assertEquals(OptimizeStatus.FAIL, validate("wrong"))
        assertEquals(OptimizeStatus.SUCCESS, validate("Cam#2024"))
        assertEquals(listOf("nvr-1/2/wrong", "nvr-1/2/Cam#2024"), ShadowDeviceRequests.passwords)
    }
}

/*
 * Tests two DeviceSettingManagerImpl writes against ShadowDeviceRequests. setChannelRecordEnabled
 * sends con_reboot in info_data and, only on a zero answer, stores it where
 * SettingManagerContext.isVideoEncrypted reads it. setHardDiskQuota sends the picture ratio as
 * given and the video ratio as 100 minus it. Each call reports through a callback on the main
 * looper, which await pumps until a code arrives.
 */
package devicesetting

import android.os.Looper
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class SettingRequestsTest {
    /**
     * Main dispatcher, so the calls' coroutines run only while await idles the main looper.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun clear() {
        ShadowDeviceRequests.sent.clear()
        // Resets the shared flag, so the refused case starts from false.
        SettingManagerContext.setVideoEncrypted(false)
    }

    /** Runs the main looper until [codes] holds an answer; returns it. */
    private fun await(codes: List<Int>): Int {
        val until = System.currentTimeMillis() + 5000
        while (codes.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return codes.first()
    }

    private fun callback(codes: MutableList<Int>) = object : DevResponseCallback {
        override fun onLoading() {}
        override fun onResponse(response: DevResponse) {
            codes += response.error
        }
    }

    /** The reboot screen's LTE timed reboot (setChannelRecordEnabled): con_reboot is sent, and kept only when the device takes it. */
    @Test
    fun lteTimedRebootIsKeptOnlyWhenTheDeviceTakesIt() {
        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        val refused = mutableListOf<Int>()
        DeviceSettingManagerImpl.setChannelRecordEnabled(scope, "dev1", -1, 0, true, callback(refused))
        assertEquals(-40401, await(refused))
        // The refusal leaves the flag false, as clear set it.
        assertFalse(SettingManagerContext.isVideoEncrypted)

        ShadowDeviceRequests.answer = DevResponse(0, "")
        // A new list for the second call, so await cannot return the code left by the refused
        // request.
        val taken = mutableListOf<Int>()
        DeviceSettingManagerImpl.setChannelRecordEnabled(scope, "dev1", -1, 0, true, callback(taken))
        assertEquals(0, await(taken))
        assertTrue(SettingManagerContext.isVideoEncrypted)
        assertTrue(ShadowDeviceRequests.sent.last(), ShadowDeviceRequests.sent.last().contains(""""info_data":{"con_reboot":"on"}"""))
    }

    /** The storage allocation screen's split: the picture share as given, the video share the rest. */
    @Test
    fun quotaSplitSendsPictureShareAndVideoTheRest() {
        ShadowDeviceRequests.answer = DevResponse(0, "")
        val codes = mutableListOf<Int>()
        // 30 is the picture share; the sent video ratio is 100 - 30 = 70, and both go out as
        // quoted strings.
        DeviceSettingManagerImpl.setHardDiskQuota(scope, "dev1", -1, 0, 30, object : app.callback3.SimpleCallback {
            override fun onLoading() {}
            override fun onFinish(i: Int) {
                codes += i
            }
        })
        assertEquals(0, await(codes))
        assertTrue(ShadowDeviceRequests.sent.last(), ShadowDeviceRequests.sent.last()
            .contains(""""harddisk_manage":{"video":{"ratio":"70"},"picture":{"ratio":"30"}}"""))
    }
}

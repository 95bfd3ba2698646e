/*
 * Verifies that SettingAudioManagerImp.setAudioMute fills the GreeterConfig singleton from the
 * greeter JSON the shadowed device returns, then reports the code through its ResponseCallback.
 * The test waits on the main looper for that callback before it reads the singleton's configBean
 * and configPlayIds.
 */
package devicesetting

import android.os.Looper
import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class GreeterConfigLoadTest {

    /** The greeter page's load (setAudioMute, as SettingGreeterFragment.loadGreeterData calls it) keeps the channel's greeter sections the device answers. */
    @Test
    fun loadKeepsTheGreeterTheDeviceAnswers() {
        // Clears queued answers, so no answer left by an earlier test is served instead of the one
        // set below.
        ShadowDeviceRequests.answers.clear()
        ShadowDeviceRequests.answer = DevResponse(0, """{"greeter":{"chn1_greeter_ctrl":{"enabled":"on"},""" +
            """"chn1_greeter_mute":{"enabled":"on","trigger_times":"3","seconds":"20"}}}""")
        val codes = mutableListOf<Int>()
        SettingAudioManagerImp.setAudioMute("dev1", 0, 0, false, object : ResponseCallback<Unit> {
            override fun callback(errorCode: Int, data: Unit, error: String) {
                codes += errorCode
            }
        })
        val until = System.currentTimeMillis() + 5000
        while (codes.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf(0), codes)
        val config = GreeterConfig.getInstance()
        assertTrue(config.configBean.isGreeterEnable)
        assertTrue(config.configBean.isMuteEnable)
        // The device sends "3" and "20" as strings, and they are read back as ints.
        assertEquals(3, config.configBean.triggerTime)
        assertEquals(20, config.configBean.seconds)
        // Channel 0 is the JSON's chn1 section, because the keys are numbered from one.
        assertTrue(config.configPlayIds.get(0))
    }
}

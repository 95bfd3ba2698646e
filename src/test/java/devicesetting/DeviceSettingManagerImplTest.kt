/*
 * Checks DeviceSettingManagerImpl's requests against ShadowDeviceRequests. Each test sets the
 * device's answer or a queue of answers, makes a call, and idles the main looper until the
 * callback answers. It then checks the JSON sent and what SettingManagerContext keeps. clear()
 * runs before each test because the sent list and the stored video info are shared state.
 */
package devicesetting

import android.os.Looper
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.RebootInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class DeviceSettingManagerImplTest {
    /**
     * Work launched here runs on the main looper, so it only moves on when awaitAnswer idles it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun clear() {
        ShadowDeviceRequests.sent.clear()
        SettingManagerContext.mainVideoInfo = null
        SettingManagerContext.subVideoInfo = null
    }

    /** Runs the main looper until the job's callback has answered. */
    private fun <T> awaitAnswer(answers: List<T>): T {
        // The wait is bounded at five seconds. If nothing answered, first() throws and the test
        // fails.
        val until = System.currentTimeMillis() + 5000
        while (answers.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answers.first()
    }

    /**
     * Keeps only each response's error code and ignores loading.
     */
    private fun responseCallback(answers: MutableList<Int>) = object : DevResponseCallback {
        override fun onLoading() {}
        override fun onResponse(response: DevResponse) {
            answers += response.error
        }
    }

    @Test
    fun videoInfoIsAskedForBothStreamsAndKeptAsTheScreensReadIt() {
        // One answer holds both streams, main and minor.
        ShadowDeviceRequests.answer = DevResponse(0, """{"error_code":0,"video":{
            "main":{"encode_type":"H265","resolution":"2560*1440","bitrate_type":"vbr","frame_rate":15,"bitrate":2048,"quality":3,"smart_codec":"on"},
            "minor":{"encode_type":"H264","resolution":"640*360","frame_rate":10,"bitrate":256}}}""")
        val answers = mutableListOf<Int>()

        DeviceSettingManagerImpl.reqLoadVideoInfo(scope, "dev1", -1, 0, responseCallback(answers))

        assertEquals(0, awaitAnswer(answers))
        // Both streams are asked for in one get request.
        assertEquals(listOf("""{"video":{"name":["main","minor"]},"method":"get"}"""), ShadowDeviceRequests.sent)
        // main's H265 becomes 2 and smart_codec on becomes 1. minor's H264 becomes 1, its missing
        // bitrate_type and quality read as "" and 0, and its absent smart_codec reads as null.
        assertEquals(DeviceVideoInfoBean(2, "2560*1440", "vbr", 3, 15, 2048, 1), SettingManagerContext.getVideoInfo(0))
        assertEquals(DeviceVideoInfoBean(1, "640*360", "", 0, 10, 256, null), SettingManagerContext.getVideoInfo(1))
    }

    @Test
    fun refusedVideoRequestReachesTheCallerAndKeepsNothing() {
        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        val answers = mutableListOf<Int>()

        DeviceSettingManagerImpl.reqLoadVideoInfo(scope, "dev1", -1, 0, responseCallback(answers))

        assertEquals(-40401, awaitAnswer(answers))
        // A refused answer keeps no video info.
        assertEquals(null, SettingManagerContext.getVideoInfo(0))
    }

    @Test
    fun timingRebootIsSentInTheFormTheSettingScreenReadsBack() {
        ShadowDeviceRequests.answer = DevResponse(0, "")
        val answers = mutableListOf<Int>()

        // The bean (1, 3, "03:30:00") is expected to go out as enabled on, day "3", with the
        // time's colons encoded as %3A.
        DeviceSettingManagerImpl.setRebootInfo("dev1", RebootInfoBean(1, 3, "03:30:00"), -1, 0, responseCallback(answers))

        assertEquals(0, awaitAnswer(answers))
        val sent = ShadowDeviceRequests.sent.single()
        assertTrue(sent, sent.contains(""""timing_reboot":{"reboot":{"enabled":"on","day":"3","time":"03%3A30%3A00"}}"""))
        assertTrue(sent, sent.contains(""""method":"set""""))
    }

    /**
     * Records the order of the events: the start, each progress code, and the end.
     */
    private fun formatListener(events: MutableList<String>, done: MutableList<Int>) = object : DevResponseListener {
        override fun onRequest() {
            events += "request"
        }
        override fun onErrorCode(errorCode: Int) {
            events += "progress $errorCode"
        }
        override fun onResponse(response: DevResponse) {
            events += "done ${response.error}"
            done += response.error
        }
    }

    @Test
    fun refusedDiskFormatEndsAtOnceWithTheErrorThatCountsAsFailed() {
        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        val events = mutableListOf<String>()
        val done = mutableListOf<Int>()

        // With the id hd1, a refused first answer is expected to end at once: request, then done,
        // with no progress and a single request sent.
        DeviceSettingManagerImpl.setDeviceCountry(scope, "dev1", -1, "hd1", 0, formatListener(events, done))

        awaitAnswer(done)
        assertEquals(listOf("request", "done -40401"), events)
        assertEquals(1, ShadowDeviceRequests.sent.size)
    }

    @Test
    fun devicePasswordCheckReachesTheDeviceAndAnswersItsCodeAfterLoading() {
        // passwords lists each check as device/channel/password, and only acceptedPwd is taken.
        ShadowDeviceRequests.passwords.clear()
        ShadowDeviceRequests.acceptedPwd = "right"
        val events = mutableListOf<String>()
        val done = mutableListOf<Int>()
        val callback = object : DevResponseCallback {
            override fun onLoading() {
                events += "loading"
            }
            override fun onResponse(response: DevResponse) {
                events += "done ${response.error}"
                done += response.error
            }
        }

        DeviceSettingManagerImpl.setDeviceLanguage("dev1", 2, 0, "wrong", false, callback)
        awaitAnswer(done)
        // Cleared so the second wait holds out for the second answer.
        done.clear()
        DeviceSettingManagerImpl.setDeviceLanguage("dev1", 2, 0, "right", false, callback)
        awaitAnswer(done)

        // onLoading comes before each answer, and the wrong password answers -40401.
        assertEquals(listOf("loading", "done -40401", "loading", "done 0"), events)
        assertEquals(listOf("dev1/2/wrong", "dev1/2/right"), ShadowDeviceRequests.passwords)
    }

    @Test
    fun testerChannelsLinkToDeviceSwitchIsSetOnItsLabelAndReadBack() {
        // The answers are used in order: an empty success for the set, then the OSD label list for
        // the read.
        ShadowDeviceRequests.answers.clear()
        ShadowDeviceRequests.answers += DevResponse(0, "")
        ShadowDeviceRequests.answers += DevResponse(0, """{"error_code":0,"OSD":{"label_info":[
            {"chn2_label_info_1":{"enabled":"on","text":"door","link_chn_to_dev":"off"}},
            {"chn3_label_info_1":{"enabled":"on","text":"gate","link_chn_to_dev":"on"}}]}}""")
        // Switching starts off, so the read-back must be what turns it on.
        SettingManagerContext.setStreamSwitching(false)
        val set = mutableListOf<Int>()
        val read = mutableListOf<Int>()

        // Channel 2 is written as chn3_label_info_1, the label number being one above the channel
        // given.
        DeviceSettingManagerImpl.loadWithTag("nvr1", true, 0, 2, responseCallback(set), "link")
        assertEquals(0, awaitAnswer(set))
        DeviceSettingManagerImpl.loadAndTrack("nvr1", 0, 2, responseCallback(read), "link")
        assertEquals(0, awaitAnswer(read))

        // The set carries only link_chn_to_dev. Reading chn3's link as on sets stream switching.
        assertEquals("""{"OSD":{"chn3_label_info_1":{"link_chn_to_dev":"on"}},"method":"set"}""", ShadowDeviceRequests.sent.first())
        assertEquals(2, ShadowDeviceRequests.sent.size)
        assertTrue(SettingManagerContext.isStreamSwitching())
    }
}

package app.motor

import android.os.Looper
import app.async.ResponseCallback
import app.eventlist.CloudEventListCallback
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.util.TPTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.cloud.StandInCloud
import stubs.device.DeviceLink
import java.io.File
import java.lang.reflect.Proxy

/**
 * The playback tab's SD card list (PlaybackEventListManager, handed the device as the list page hands it) when the
 * device does not answer: the calendar and the search end with the device's code and list nothing
 * (DeviceDetailActivityTest lists the camera's recordings of the day).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class SdCardPlaybackTest {
    private val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
    private val today = TPTimeUtils.ignoreTimeInADay(System.currentTimeMillis()).timeInMillis
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun setUp() {
        System.setProperty(DeviceLink.PROPERTY, cloud.start())
    }

    @After
    fun tearDown() {
        System.clearProperty(DeviceLink.PROPERTY)
        cloud.stop()
    }

    @Test
    fun anOfflineCameraAnswersNetworkErrorAndOneOutsideTheAccountRefusesTheApp() {
        val offline = open(2, "00-0A-EB-00-00-05")
        assertEquals(-15, calendar(offline))
        assertEquals(listOf(2, -15), load(offline))
        assertTrue(offline.getAllEventList2(0).isEmpty())

        // The LAN camera is bound to no account and the app holds no password for it.
        assertEquals(-40401, calendar(open(3, "00-0A-EB-00-00-06")))
    }

    /** The list's manager for the camera of [mac], handed the device as the list page hands it. */
    private fun open(page: Int, mac: String): PlaybackEventListManager = PlaybackEventListManager().apply {
        onDeviceChanged(page, 0, device(mac), mac, false)
    }

    private fun calendar(manager: PlaybackEventListManager): Int? {
        var code: Int? = null
        manager.queryEventCalendar(scope, today - 3 * DAY, today + DAY, object : ResponseCallback<Boolean> {
            override fun callback(errorCode: Int, data: Boolean, error: String) {
                code = errorCode
            }
        })
        waitFor { code != null }
        return code
    }

    /** Loads today's list: the search's status and code. */
    private fun load(manager: PlaybackEventListManager): List<Int>? {
        var loaded: List<Int>? = null
        manager.setEventListener(object : CloudEventListCallback {
            override fun onPageLoaded(pageIndex: Int, prePage: Int, maxEndTimeStamp: Long) {
                loaded = listOf(pageIndex, prePage)
            }
        })
        manager.loadEventList(scope, today, object : ResponseCallback<Int> {
            override fun callback(errorCode: Int, data: Int, error: String) {}
        })
        waitFor { loaded != null }
        return loaded
    }

    /** A camera of the detail page: its MAC, channel 0, one sensor; no other capability. */
    private fun device(mac: String): DeviceForDetail = Proxy.newProxyInstance(
        DeviceForDetail::class.java.classLoader, arrayOf(DeviceForDetail::class.java)
    ) { _, m, _ ->
        when {
            m.name == "getDevID" || m.name == "getCloudDeviceID" -> mac
            m.returnType == IntArray::class.java -> IntArray(0)
            m.returnType == java.lang.Boolean.TYPE -> false
            m.returnType == Integer.TYPE -> 0
            m.returnType == java.lang.Long.TYPE -> 0L
            m.returnType == List::class.java -> emptyList<Any>()
            else -> null
        }
    } as DeviceForDetail

    /** Runs the main looper until [done] holds (the device's answer came back), 10 s at most. */
    private fun waitFor(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    private companion object {
        const val DAY = 86_400_000L
    }
}

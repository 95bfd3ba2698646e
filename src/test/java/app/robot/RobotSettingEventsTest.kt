/*
 * Calls getMultiFloors twice with two queued replies and checks that each code reaches the
 * callback, while a RobotMultiFloorsChangeEvent is posted on the application's bus only after the
 * successful read. The listener records each event's device id, so a single "robot9" means exactly
 * one post.
 */
package app.robot

import android.os.Looper
import app.resid.ServiceRegistry
import com.jaltatia.busevent.BusEvent
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForRobotImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotMultiFloorsChangeEvent
import devicesetting.ShadowDeviceRequests
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class, shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class RobotSettingEventsTest {

    /** A multi-floor read: the robot's answer reaches the robot screens as that device's change event; a failed read tells none. */
    @Test
    fun multiFloorsAnswerIsPostedToTheRobotScreens() {
        // Set inside the test, since this class has no @Before.
        ServiceRegistry.robotService = DevInfoServiceForRobotImpl()
        val heard = mutableListOf<String>()
        BaseApplication.getInstance().busManager.register(RobotMultiFloorsChangeEvent::class.java,
            object : BusEvent<RobotMultiFloorsChangeEvent> {
                override fun onReceiveEvent(event: RobotMultiFloorsChangeEvent) { heard += event.devID }
            })
        ShadowDeviceRequests.sent.clear()
        // Replies are queued in order: the first request gets multi_floors on, the second fails
        // with -1.
        ShadowDeviceRequests.answers += DevResponse(0, """{"robot_control":{"multi_floors":{"enabled":"on"}}}""")
        ShadowDeviceRequests.answers += DevResponse(-1, "")
        val codes = mutableListOf<Int>()
        val callback = object : RobotControlCallback {
            override fun onRequest() {}
            override fun onFinish(err: Int) { codes += err }
        }
        // Each pass launches one read and waits until codes holds that many entries, so the second
        // request starts only after the first has finished and takes the second queued reply.
        for (expected in 1..2) {
            CoroutineScope(Dispatchers.Main).launch { getMultiFloors("robot9", 0, 0, callback) }
            val until = System.currentTimeMillis() + 5000
            while (codes.size < expected && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        // One more idle lets an event posted after the last callback reach the listener before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(0, -1), codes)
        // first() because two requests went out; the multi_floors read is the first.
        assertTrue(ShadowDeviceRequests.sent.first().contains("multi_floors"))
        assertEquals(listOf("robot9"), heard)
    }
}

/*
 * Checks a robot base-station view model against device requests that ShadowDeviceRequests
 * answers, with the storage package instrumented so the shadow applies there. Each step sets a
 * canned answer, triggers an action, and pumps the main looper until the awaited state shows. Then
 * it checks the recorded requests and the view model's flags.
 */
package viewmodel

import android.os.Looper
import app.resid.ServiceRegistry
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForRobotImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.ShadowDeviceRequests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class RobotBaseStationCleanSinkViewModelTest {

    /**
     * Runs the main looper's queued work every 10 ms for up to 5 seconds; on timeout it returns
     * quietly and the next assertion fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The sink state shown is the robot's answer; a stop the robot refuses asks no list reload, a taken one does. */
    @Test
    fun sinkStateIsTheRobotsAndOnlyATakenStopReloadsTheList() {
        ServiceRegistry.robotService = DevInfoServiceForRobotImpl()
        val viewModel = RobotBaseStationCleanSinkViewModel()
        viewModel.setDeviceID("robot7")
        viewModel.setChannelID(0)
        viewModel.setListType(0)
        // The answer must be in place before updateDeviceReady(true), because the state 3 awaited
        // below comes from it.
        ShadowDeviceRequests.answer = DevResponse(0, """{"robot_control":{"basic_state":{"clean_sink_state":3}}}""")
        viewModel.updateDeviceReady(true)
        idleUntil { viewModel.getBaseStationInfo().cleanSinkState == 3 }
        assertEquals(3, viewModel.getBaseStationInfo().cleanSinkState)

        // Emptied so that single() below sees only the stop request.
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        viewModel.stopCleanSink()
        // Dismissing the loading marks the refused stop as handled, so the flag can then be
        // checked.
        idleUntil { viewModel.baseUiStateLiveData.value?.isDismissLoading == true }
        assertTrue(ShadowDeviceRequests.sent.single().contains("\"set_clean_sink\":{\"state\":\"stop\"}"))
        assertFalse(viewModel.needToRefreshListType)

        // A code 0 answer means the stop is taken, and the loop then waits for the reload flag.
        ShadowDeviceRequests.answer = DevResponse(0, "")
        viewModel.stopCleanSink()
        idleUntil { viewModel.needToRefreshListType }
        assertTrue(viewModel.needToRefreshListType)
    }
}

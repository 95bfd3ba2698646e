/*
 * Drives RobotControlViewModel's cleaning-mode change through the real robot service, with
 * ShadowDeviceRequests taking over the request calls. The shadow records each request as text and
 * answers with the DevResponse the test sets. The main looper is pumped until the view model shows
 * the outcome, then the request text and the kept mode are checked.
 */
package robotviewmodel

import android.os.Looper
import app.resid.ServiceRegistry
import app.robot.RobotControlManager
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForRobotImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import devicesetting.ShadowDeviceRequests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * instrumentedPackages makes Robolectric instrument the device-info storage classes, so the shadow
 * can replace their calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class, shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class RobotControlViewModelTest {

    /**
     * Pumps the main looper every 10 ms until done() holds or 5 s pass. It never fails by itself;
     * the assertions after it do.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The map home's cleaning mode goes to the robot as its cleaning-mode request; kept once taken, a refusal keeps the one before. */
    @Test
    fun cleaningModeIsSentAndKeptOnlyWhenTheRobotTakesIt() {
        ServiceRegistry.robotService = DevInfoServiceForRobotImpl()
        val viewModel = RobotControlViewModel()
        viewModel.deviceId = "robot9"
        viewModel.setListType(0)
        // sent is shared, so it is cleared for single() to see only this request.
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answer = DevResponse(0, "")
        viewModel.applyCleaningMode(RobotCleaningModeBean(3))
        idleUntil { viewModel.getCleaningMode().mode == 3 }
        assertTrue(ShadowDeviceRequests.sent.single().contains("\"part_clean\""))
        assertEquals(3, RobotControlManager.getCleaningMode().mode)

        // With a nonzero code, the mode-5 request is still sent but the mode stays 3. So the wait
        // is on loadingLive turning false, not on the mode.
        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        viewModel.applyCleaningMode(RobotCleaningModeBean(5))
        idleUntil { viewModel.loadingLive.value == false }
        assertTrue(ShadowDeviceRequests.sent.last().contains("\"pause\""))
        assertEquals(3, viewModel.getCleaningMode().mode)
    }
}

/*
 * Drives RobotCarpetCleanViewModel through the real robot service, with ShadowDeviceRequests
 * recording each request and answering with the DevResponse the test sets. A settings read fills
 * the three switches' LiveData from the answer's robot_control object. Then a refused write and an
 * accepted write show how each switch follows the answer.
 */
package se

import android.os.Looper
import app.resid.ServiceRegistry
import com.jaltatia.deviceinfoliststorage.DevInfoServiceForRobotImpl
import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.ShadowDeviceRequests
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class RobotCarpetCleanViewModelTest {

    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The switches show the robot's answer (a switch it leaves out stays unknown); a change shows only once the robot takes it. */
    @Test
    fun switchesFollowTheRobot() {
        ServiceRegistry.robotService = DevInfoServiceForRobotImpl()
        val viewModel = RobotCarpetCleanViewModel()
        viewModel.deviceId = "robot8"
        viewModel.refreshDevice()
        // "on" reads as true and "off" as false; carpet_mop_raise is absent from this answer.
        ShadowDeviceRequests.answer = DevResponse(0, """{"robot_control":{"carpet_avoid":{"enabled":"on"},"carpet_pressurize":{"enabled":"off"}}}""")
        viewModel.requestCarpetSettings()
        idleUntil { viewModel.getCarpetAvoidStatus().value != null }
        assertEquals(true, viewModel.getCarpetAvoidStatus().value)
        assertEquals(false, viewModel.getCarpetPressurizeStatus().value)
        // An absent switch keeps null rather than defaulting to false.
        assertNull(viewModel.getCarpetMopRaiseStatus().value)

        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        // true goes out as "enabled":"on". With the nonzero code set above, the switch stays null.
        viewModel.setCarpetMopRaise(true)
        // The wait also needs the request recorded, so it cannot end before the write has gone
        // out.
        idleUntil { viewModel.loadingLive.value == false && ShadowDeviceRequests.sent.isNotEmpty() }
        assertTrue(ShadowDeviceRequests.sent.single().contains("\"carpet_mop_raise\":{\"enabled\":\"on\"}"))
        assertNull(viewModel.getCarpetMopRaiseStatus().value)

        ShadowDeviceRequests.answer = DevResponse(0, "")
        viewModel.setCarpetAvoid(false)
        // With code 0 the write is taken, and avoid turns from true to false.
        idleUntil { viewModel.getCarpetAvoidStatus().value == false }
        assertEquals(false, viewModel.getCarpetAvoidStatus().value)
    }
}

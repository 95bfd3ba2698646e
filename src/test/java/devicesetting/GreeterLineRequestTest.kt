/*
 * Checks setGreeterLineRequest against a refusing device and then an accepting one. It watches
 * both the cached greeterLine in GreeterConfig and the text recorded in ShadowDeviceRequests.sent.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class GreeterLineRequestTest {

    /** The range belt's line (SettingAudioManagerImp.setAudioParams) goes to the channel's greeter line; the cached line follows only an accepted set. */
    @Test
    fun greeterLineIsKeptOnlyWhenTheDeviceTakesIt() {
        val line = GreeterConfig.getInstance().configBean.greeterLine
        // Zeroes the shared singleton's line, so the refusal check compares against a known start.
        line.init(0, 0, 0, 0)
        ShadowDeviceRequests.sent.clear()

        ShadowDeviceRequests.answer = DevResponse(-40401, "")
        // The function returns the device's code directly, here the refusal -40401.
        assertEquals(-40401, setGreeterLineRequest("dev1", 1, 0, 10, 20, 30, 40))
        assertEquals(listOf(0, 0, 0, 0), listOf(line.startX, line.startY, line.endX, line.endY))

        ShadowDeviceRequests.answer = DevResponse(0, "")
        assertEquals(0, setGreeterLineRequest("dev1", 1, 0, 10, 20, 30, 40))
        assertEquals(listOf(10, 20, 30, 40), listOf(line.startX, line.startY, line.endX, line.endY))
        // Channel 1 is sent as chn2_greeter_line, and each coordinate goes out as a quoted string.
        assertTrue(ShadowDeviceRequests.sent.last(), ShadowDeviceRequests.sent.last().contains(
            "\"chn2_greeter_line\":{\"start_point_x\":\"10\",\"start_point_y\":\"20\",\"end_point_x\":\"30\",\"end_point_y\":\"40\"}"))
    }
}

/*
 * Sets the weather city through SettingWeatherForecastImp, used as an AlarmTimeApi. It checks both
 * the JSON sent to the shadowed device and the city kept in WeatherRepository. setCity installs
 * the shadow's answer, launches on a Main-dispatcher scope and pumps the main looper until the
 * callback delivers a code. Before resets the sent list and the kept city, and After cancels the
 * scope.
 */
package devicesetting

import android.os.Looper
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import weathercity.WeatherRepository

/** The weather setting's city saved on the device (the city screen's call), and kept only when the device takes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class, shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class WeatherForecastCityTest {
    /**
     * Under Robolectric the Main dispatcher runs on the main looper, so launched work only
     * advances while setCity idles that looper.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun clear() {
        ShadowDeviceRequests.sent.clear()
        WeatherRepository.getInstance().setCurrentCityId("101010100")
    }

    @After
    fun end() = scope.cancel()

    private fun setCity(cityId: String, answer: DevResponse): Int {
        ShadowDeviceRequests.answer = answer
        val codes = mutableListOf<Int>()
        val api: AlarmTimeApi = SettingWeatherForecastImp
        api.setAlarmTimeEnabled(scope, "AA-BB", 1, 0, true, cityId) { codes += it }
        // Waits at most five seconds; single() then fails if no code arrived, or more than one.
        val until = System.currentTimeMillis() + 5000
        while (codes.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return codes.single()
    }

    @Test
    fun theDeviceTakesTheCityAndItIsKept() {
        // The device answers 0 with error_code 0, so the new city replaces the one stored in
        // Before and is the only request sent.
        assertEquals(0, setCity("101020100", DevResponse(0, """{"error_code":0}""")))
        val sent = ShadowDeviceRequests.sent.single()
        assertTrue(sent, sent.contains(""""weather_forecast":{"weather_forecast_info":{"enabled":"on","city_id":"101020100"}}"""))
        assertEquals("101020100", WeatherRepository.getInstance().getCurrentCityId())
    }

    @Test
    fun aRefusedCityLeavesTheKeptOne() {
        // A refused answer comes back unchanged as the code, and the city stored in Before stays.
        assertEquals(-40401, setCity("101020100", DevResponse(-40401, "")))
        assertEquals("101010100", WeatherRepository.getInstance().getCurrentCityId())
    }
}

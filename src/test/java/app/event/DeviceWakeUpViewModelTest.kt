/*
 * Tests DeviceWakeUpViewModel's wake-up flow against a DeviceSettingService that ARouter creates
 * from a registered route. The service takes status replies from a shared queue and counts wake-up
 * requests. The device is a proxy that reports wake-up enabled, id dev1 and channel 0. wakeUp
 * starts one request and pumps the main looper until its callback reports a single result. The
 * tests cover a sleeping device being woken, a failed status check, and a timed-out run followed
 * by a new one on the same view model.
 */
package app.event

import android.content.Context
import android.os.Looper
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.LowPowerWakeUpEntity
import com.jaltatia.tpdevicesettingexportmodule.bean.WakeUpWrapper
import com.jaltatia.tpdevicesettingexportmodule.bean.WakeUpWrapperEntity
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceWakeUpViewModelTest {

    /** The setting service the view model finds through ARouter: answers the wake-up calls from [answers]. */
    class WakeUpService : DeviceSettingService by unanswered() {
        override fun init(context: Context?) {}
        /**
         * Replies are used up in order. An empty queue makes removeAt(0) throw, so each test
         * queues exactly the replies its run needs.
         */
        override fun devGetLowPowerWakeUpEntity(devId: String, channelID: Int, requestMethod: Int) = answers.removeAt(0)
        /**
         * Each call is counted and answered with 0. The tests read this count as the number of
         * wake-up requests sent.
         */
        override fun devGetIntValue(devId: String, type: Int, channel: Int): Int = wakeUpRequests++.let { 0 }
    }

    companion object {
        /**
         * Shared through the companion because ARouter, not the test, creates the service
         * instance.
         */
        val answers = mutableListOf<LowPowerWakeUpEntity>()
        var wakeUpRequests = 0
    }

    private val device = Proxy.newProxyInstance(
        DeviceForSetting::class.java.classLoader, arrayOf<Class<*>>(DeviceForSetting::class.java)
    ) { _, m, _ ->
        when (m.name) {
            "isDeviceWakeUpEnable" -> true
            "getDevID" -> "dev1"
            "getChannelID" -> 0
            else -> null
        }
    } as DeviceForSetting

    @Before
    fun routeService() {
        // Cleared before each test because the companion state outlives test instances.
        answers.clear()
        wakeUpRequests = 0
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DeviceSetting/DeviceSettingService"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, WakeUpService::class.java, path, "DeviceSetting", null, -1, Int.MIN_VALUE)
        }
    }

    /**
     * Builds one status reply: the error code of the call, and the wake-up state string inside the
     * wrapper.
     */
    private fun status(errorCode: Int, status: String) = LowPowerWakeUpEntity(errorCode, WakeUpWrapperEntity(WakeUpWrapper(status)))

    private fun wakeUp(viewModel: DeviceWakeUpViewModel): Int {
        val results = mutableListOf<Int>()
        viewModel.requestWakeUpWithCallback(device, 0, true, false) { results += it }
        val until = System.currentTimeMillis() + 5000
        while (results.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // single() fails if the callback never fired or fired more than once.
        return results.single()
    }

    @Test
    fun sleepingDeviceIsWokenAndReportedAwake() {
        // asleep at the check: one wake-up request, then the poll sees status 2 (awake)
        answers += listOf(status(0, "0"), status(0, "2"))
        val viewModel = DeviceWakeUpViewModel()

        assertEquals(0, wakeUp(viewModel))
        assertEquals(1, wakeUpRequests)
        assertEquals(0, viewModel.wakeUpStatus.value)
    }

    @Test
    fun failedStatusCheckEndsWithItsErrorAndSendsNoWakeUp() {
        // A failed check queues one reply only. No poll follows, and the same code is returned and
        // stored.
        answers += status(-40401, "")
        val viewModel = DeviceWakeUpViewModel()

        assertEquals(-40401, wakeUp(viewModel))
        assertEquals(0, wakeUpRequests)
        assertEquals(-40401, viewModel.wakeUpStatus.value)
    }

    @Test
    fun wakeUpAfterATimedOutOneIsStillAnswered() {
        // status 1 (waking) at the check and at all ten polls of the 5 s budget: the eleventh tick times out
        answers += List(11) { status(0, "1") }
        val viewModel = DeviceWakeUpViewModel()
        val results = mutableListOf<Int>()
        viewModel.requestWakeUpWithCallback(device, 0, true, false) { results += it }
        var ticks = 0
        // Real-time limit of 10 s. The 5 s wake-up budget runs on the paused looper clock, not on
        // real time.
        val until = System.currentTimeMillis() + 10_000
        while (results.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            // the next tick comes only once the check and this tick's poll have taken their answers
            if (answers.size <= 9 - ticks) {
                ticks++
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            }
        }
        // -2 is the timeout result, and it is reported once.
        assertEquals(listOf(-2), results)

        answers += listOf(status(0, "0"), status(0, "2"))
        assertEquals(0, wakeUp(viewModel))
        // The count covers the whole test, so 1 means the timed-out run sent no wake-up request
        // and the later run sent one.
        assertEquals(1, wakeUpRequests)
    }
}

/** Answers every other service call with nothing: the wake-up job calls only the two members above. */
private fun unanswered(): DeviceSettingService = Proxy.newProxyInstance(
    DeviceSettingService::class.java.classLoader, arrayOf<Class<*>>(DeviceSettingService::class.java)
) { _, _, _ -> null } as DeviceSettingService

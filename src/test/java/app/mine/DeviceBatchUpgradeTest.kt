/*
 * Runs DeviceBatchUpgradeManager's batch upgrade end to end against a fake DeviceSettingService
 * that ARouter hands out in place of the real one. Before each test, routeService registers
 * UpgradeService under the service's route path. The test adds two devices, starts the run through
 * the view model, then idles the Robolectric main looper until the manager reaches COMPLETE.
 * Device answers are posted to the main looper, so without the idle loop no callback would run.
 * The manager is a shared object, so it is reset before and after the test.
 */
package app.mine

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.callback3.ExtendedCallback
import app.mine.viewmodel.DeviceStatusViewModel
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpmineimplmodule.mine.manager.UpgradeDeviceInfo
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Mine tab's batch firmware upgrade as its progress page runs it: each device's answer, then the whole batch complete. */
@RunWith(RobolectricTestRunner::class)
class DeviceBatchUpgradeTest {

    /** The setting service the manager finds through ARouter: device 1 upgrades, the others fail with -5; answers come on the main thread. */
    class UpgradeService : DeviceSettingService by proxy(DeviceSettingService::class.java) {
        /**
         * Left empty: the fake needs no context.
         */
        override fun init(context: Context?) {}
        /**
         * Returns a non-null device, so the lookup finds one; its members answer through proxy.
         */
        override fun devGetDeviceForSettingByLong(devId: Long, channelId: Int, method: Int): DeviceForSetting? = proxy(DeviceForSetting::class.java)
        /**
         * Every int policy read answers 0.
         */
        override fun devReqGetIntPolicy(devId: String, method: Int, channelId: Int, realCameraAndDefault: Boolean) = 0
        /**
         * Device 1 succeeds and any other device fails with -5. The answer is posted rather than
         * given inline, so it arrives only when the test idles the main looper.
         */
        override fun devReqSetLongBool(scope: CoroutineScope, s: Long, method: Int, channelID: Int, c: Boolean, callback: ExtendedCallback) {
            Handler(Looper.getMainLooper()).post { if (s == 1L) callback.onSuccess() else callback.onError(-5) }
        }
    }

    @Before
    fun routeService() {
        // Readies ARouter for the test application before the fake route is added.
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DeviceSetting/DeviceSettingService"
        // Maps the service path to UpgradeService as a PROVIDER in group DeviceSetting, so a
        // lookup of that path builds the fake.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, UpgradeService::class.java, path, "DeviceSetting", null, -1, Int.MIN_VALUE)
        }
    }

    @Test
    fun eachDeviceGetsItsAnswerAndTheBatchCompletes() {
        val viewModel = DeviceStatusViewModel()
        DeviceBatchUpgradeManager.reset()
        viewModel.resetUpgrade()
        assertEquals(ManagerState.READY, DeviceBatchUpgradeManager.state)
        DeviceBatchUpgradeManager.addDevices(listOf(UpgradeDeviceInfo(devID = 1, name = "a"), UpgradeDeviceInfo(devID = 2, name = "b")))
        // Expected to leave the batch running: the state checked next is RUNNING.
        viewModel.cancelUpgrade()
        assertEquals(ManagerState.RUNNING, DeviceBatchUpgradeManager.state)

        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, idling the main looper each round so that posted answers are
        // delivered.
        while (DeviceBatchUpgradeManager.state != ManagerState.COMPLETE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(ManagerState.COMPLETE, DeviceBatchUpgradeManager.state)
        val devices = DeviceBatchUpgradeManager.deviceInfos
        // Device 1 ends SUCCESS with code 0; device 2 ends FAIL and carries the -5 the fake sent.
        assertEquals(listOf(UpgradeStatus2.SUCCESS, UpgradeStatus2.FAIL), devices.map { it.status })
        assertEquals(listOf(0, -5), devices.map { it.errorCode })
        viewModel.updateDevices(devices)
        // One of the two devices failed, and both finished.
        assertEquals(1, viewModel.failCount)
        assertEquals(2, viewModel.finishedCount)
        // Resets the shared manager so its devices do not carry over into other tests.
        DeviceBatchUpgradeManager.reset()
    }
}

/** Answers every member the job does not call with nothing (false for a flag, "" for a text). */
@Suppress("UNCHECKED_CAST")
private fun <T> proxy(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type)) { _, method, _ ->
    when (method.returnType) { java.lang.Boolean.TYPE -> false; String::class.java -> ""; else -> null }
} as T

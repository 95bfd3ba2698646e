package videoplayer.wakeup

import android.os.Looper
import app.nav.RouteFiles
import com.google.gson.JsonParser
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForVideoPlayImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.cloud.StandInCloud
import stubs.device.DeviceLink
import java.io.File

/**
 * The player's wake-up timer (WakeupViewModel) for a sleeping doorbell of stubs/cloud/cloud.json that reports its
 * wake-up status but holds no wake-up command, so it refuses every wake-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class WakeupViewModelTest {
    @get:Rule val dir = TemporaryFolder()
    private val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun setUp() {
        cloud.state.getAsJsonArray("devices").map { it.asJsonObject }.single { it.get("deviceId").asString == DOORBELL }
            .getAsJsonObject("device").getAsJsonObject("settings")
            .add("low_power", JsonParser.parseString("""{"wakeup_status": {"status": "0"}}"""))
        System.setProperty(DeviceLink.PROPERTY, cloud.start())
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        TPDeviceInfoStorageContext.addDevByQrCode(DOORBELL, "uuid-1", "admin", "Doorbell#1", 80)
        TPDeviceInfoStorageContext.reqBasicInfo(DOORBELL, -1, 0)   // logged into once: the store learns its MAC, the player's device id
        RouteFiles.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        scope.cancel()
        System.clearProperty(DeviceLink.PROPERTY)
        cloud.stop()
    }

    @Test
    fun aDeviceThatKeepsRefusingWakeUpIsReportedFailedAfterThreeTries() {
        val viewModel = WakeupViewModel()
        var finishCode: Int? = null
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            viewModel.wakeupStatusFlow.collect { if (it.wakeupFinished) finishCode = it.wakeupFinishCode }
        }
        // the player cell's device, as the video play service hands it (channel -1, list type 0)
        viewModel.startWakeupTimer(0, DeviceInfoServiceForVideoPlayImpl().getDeviceInfo(DOORBELL, -1, 0), false)

        val until = System.currentTimeMillis() + 5000
        while (finishCode == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("the wake-up ends as failed (finish code -1)", -1, finishCode)
        // the status query answered "asleep"; then three wake-ups the doorbell refused, and no more
        assertEquals(3, synchronized(cloud) { cloud.state.getAsJsonArray("calls").count { it.asString == "device do low_power -40106" } })
    }

    private companion object {
        const val DOORBELL = "80A1C0FFEE000000000000000000000000000003"
    }
}

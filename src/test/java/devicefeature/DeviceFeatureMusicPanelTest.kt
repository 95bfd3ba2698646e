/*
 * Tests the service tab's music panel against the real device setting service and
 * `DeviceInfoServiceForPlayImpl`. Their device requests are caught by `ShadowDeviceRequests`;
 * `instrumentedPackages` lets Robolectric apply that shadow to the storage package. Before each
 * test, the setting route is restored to its generated target, the detail route points to a store
 * for "dev1" channel 0, and the shadow's sent list and answers are reset. The test queues a
 * "playing" status, loads music info, toggles twice, and checks both the states shown and the
 * requests sent, in order.
 */
package devicefeature

import android.content.Context
import android.os.Looper
import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$DeviceSetting`
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForPlayImpl
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import devicesetting.ShadowDeviceRequests
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The music panel of the device's service tab: the track the device plays, and its play/pause button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class, shadows = [ShadowDeviceRequests::class], instrumentedPackages = ["com.jaltatia.deviceinfoliststorage"])
class DeviceFeatureMusicPanelTest {

    /** The device store the tab reads its device from: camera dev1, channel 0. */
    class DetailService : DevInfoServiceForDetail by answering(DevInfoServiceForDetail::class.java, { m, _ ->
        if (m == "getDeviceForDetailByUid") answering(DeviceForDetail::class.java) { n, _ ->
            when (n) { "getDevID" -> "dev1"; "getChannelID", "getListType" -> 0; else -> null }
        } else null
    }) {
        // An empty `init` makes it a usable provider.
        override fun init(context: Context?) {}
    }

    @Before
    fun services() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // ARouter's routes outlive a test: the setting service's own route goes back over other tests' stand-ins
        val own = HashMap<String, RouteMeta>().apply { `ARouter$$Group$$DeviceSetting`().loadInto(this) }
        val setting = "/DeviceSetting/DeviceSettingService"
        val detail = "/DevInfoManager/DevInfoForDetail"
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[setting] = RouteMeta.build(own.getValue(setting).type, own.getValue(setting).destination, setting, "DeviceSetting", null, -1, Int.MIN_VALUE)
            atlas[detail] = RouteMeta.build(RouteType.PROVIDER, DetailService::class.java, detail, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        // The play service is the real implementation, so its requests go through
        // `ShadowDeviceRequests`.
        RouterServices.devicePlayService = DeviceInfoServiceForPlayImpl()
        ShadowDeviceRequests.sent.clear()
        ShadowDeviceRequests.answers.clear()
        // `answer` holds a plain success body with error_code 0, while `sent` and `answers` start
        // empty for each test.
        ShadowDeviceRequests.answer = DevResponse(0, """{"error_code":0}""")
    }

    /**
     * Idles the main looper and sleeps 10 ms in turns until `done()` is true or five seconds pass.
     * It does not fail on timeout, so the asserts that follow report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun secondTapResumesTheTrackTheFirstTapPaused() {
        // The loaded status has state "playing", so the first toggle has to pause.
        ShadowDeviceRequests.answers += DevResponse(0, """{"error_code":0,"music_player":{"player_status":{"cycle_mode":"1",
            "music_id":"7","progress":"40","sheet_id":"2","state":"playing","time":"180"}}}""")
        val viewModel = DeviceFeatureServiceViewModel()
        // Binds the view model's hash code to dev1 channel 0 before any load.
        PlaybackManager2.initChannel(viewModel.hashCode(), "dev1", 0, 0)
        val shown = mutableListOf<String>()
        // Every state the panel shows is collected in order, so the two toggles should produce
        // exactly two entries.
        viewModel.playStateLiveData.observeForever { shown += it }
        viewModel.loadMusicInfo()
        idleUntil { viewModel.musicInfoLiveData.value != null }

        // Each toggle waits for its own state before the next one, so the second toggle sees the
        // paused state.
        viewModel.toggleMusicPlayback()
        idleUntil { shown.size == 1 }
        viewModel.toggleMusicPlayback()
        idleUntil { shown.size == 2 }

        assertEquals(listOf("paused", "playing"), shown)
        // Only the pause and resume commands are picked out of the sent request bodies, and they
        // must appear in the order the taps were made.
        assertEquals(listOf("player_pause", "player_resume"), ShadowDeviceRequests.sent.mapNotNull { Regex("player_(pause|resume)").find(it)?.value })
    }
}

/**
 * A proxy passes null arguments for methods without parameters; an empty array stands in.
 */
private fun <T> answering(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type)) { _, m, args -> answer(m.name, args ?: emptyArray()) }
)

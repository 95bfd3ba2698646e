/*
 * Checks that the detail view model's playback, message and service tabs follow flags served by a
 * device store proxy, and that a change in them sets the tab refresh event. The store is a
 * `DevInfoServiceForDetail` provider registered on an ARouter path. It hands out a
 * `DeviceForDetail` proxy whose method names are looked up in the shared `flags` map at call time.
 * So a test edits `flags` and then calls `loadDeviceInfo` again to make the view model see the
 * change. `services()` clears the map and registers the route before each test.
 */
package device.detail

import android.content.Context
import app.constants.PlayEntranceType
import app.nav.RouteFiles
import app.playbackrecord.PlayBackRecordType
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The detail page's tabs, as the device store's flags for its device give them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DeviceDetailTabsTest {

    /**
     * Only `getDeviceForDetailByUid` is answered, with a device proxy that reads `flags`. Every
     * other store method falls back to `store`'s defaults.
     */
    class DetailService : DevInfoServiceForDetail by store(DevInfoServiceForDetail::class.java, { m ->
        if (m == "getDeviceForDetailByUid") store(DeviceForDetail::class.java) { flags[it] } else null
    }) {
        override fun init(context: Context?) {}
    }

    @Before
    fun services() {
        // `flags` lives in the companion object, so it outlasts a test. Clearing it keeps one
        // test's flags out of the next.
        flags.clear()
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForDetail"
        // The route's group "DevInfoManager" is the path's first segment.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(RouteType.PROVIDER, DetailService::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
    }

    /**
     * Only the entrance varies between tests. Device "cam1" and the other arguments stay fixed,
     * and the first `loadDeviceInfo` reads whatever `flags` holds at that moment.
     */
    private fun open(entrance: PlayEntranceType) = DeviceDetailViewModel().apply {
        initData("cam1", 0, 0, "0", VideoConfigureBean(), entrance, PlayBackRecordType.TYPE_CLOUD, -1L, false, false, false)
        loadDeviceInfo()
    }

    /**
     * The order is playback, message, service, which is the order of every asserted list.
     */
    private fun DeviceDetailViewModel.tabs() = listOf(isShowPlaybackTab(), isShowMessageTab(), isShowServiceTab())

    @Test
    fun tabsFollowTheDeviceAndAChangeIsReported() {
        flags += mapOf("isSupportCloudStorage" to true, "isSupportPlayback" to true, "isSupportMessagePush" to true)
        val viewModel = open(PlayEntranceType.Home)
        assertEquals(listOf(true, true, true), viewModel.tabs())
        // The first load compares against nothing, so no refresh is reported.
        assertEquals(false, viewModel.getTabRefreshEvent().value)

        // Shared to this user without message push: no services, no messages.
        flags += mapOf("isShareFromOthers" to true, "isSupportMessagePush" to false)
        // With sharing on and message push off, playback stays true while message and service turn
        // false. That gives [true, false, false], and because the tabs changed, the refresh event
        // turns true.
        viewModel.loadDeviceInfo()
        assertEquals(listOf(true, false, false), viewModel.tabs())
        assertEquals(true, viewModel.getTabRefreshEvent().value)

        // Playback withdrawn (a deposit without playback rights).
        flags["isSupportPlayback"] = false
        // Once playback is false as well, all three tabs are false.
        viewModel.loadDeviceInfo()
        assertEquals(listOf(false, false, false), viewModel.tabs())
    }

    @Test
    fun multiPreviewShowsThePreviewAlone() {
        flags += mapOf("isSupportCloudStorage" to true, "isSupportPlayback" to true, "isSupportMessagePush" to true)
        // The multi-preview entrance hides every tab even though all three support flags are true.
        assertEquals(listOf(false, false, false), open(PlayEntranceType.MultiPreview).tabs())
    }

    companion object {
        /**
         * Keys are method names. A missing key answers null, which `store` turns into a default.
         */
        val flags = HashMap<String, Any?>()
    }
}

/** A device store answering [answer]'s values, else false, 0 or null by return type. */
private fun <T> store(type: Class<T>, answer: (String) -> Any?): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type)) { _, m, _ ->
        answer(m.name) ?: when (m.returnType) {
            // A proxy cannot return null for a primitive return type, so unset boolean, int and
            // long methods get false, 0 or 0L. For example, `isShareFromOthers` reads false until
            // a test puts it in `flags`.
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            else -> null
        }
    }
)

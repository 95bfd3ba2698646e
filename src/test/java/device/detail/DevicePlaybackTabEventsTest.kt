/*
 * Builds the real detail activity opened on its playback tab and checks that a video cell's
 * display event reaches that tab's fragment. Every provider path is first registered in ARouter
 * with the matching class from `DeviceDetailActivityTest`, the device list path gets its real
 * implementation, and then `RouterServices.initServices()` runs. The activity is built with
 * activity contexts enabled. The playback fragment's action view model then receives a
 * display-ratio event, and the fragment's display config must end up with the event's margin.
 */
package device.detail

import android.content.Intent
import android.os.Looper
import app.constants.PlayEntranceType
import app.devicedetail.RouterServices
import app.nav.RouteFiles
import app.video.event.UiEvent
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailimplmodule.detail.DeviceDetailActivity
import com.jaltatia.devicedetailimplmodule.playback.DevicePlaybackFragment
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import detailtab.DeviceDetailTab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The detail page opened on its playback tab: the video cell's events reach the tab's page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DevicePlaybackTabEventsTest {

    @Test
    fun theVideoCellsDisplayMarginReachesThePlaybackTab() {
        val app = RuntimeEnvironment.getApplication()
        RouteFiles.init(app)
        // Each route's group is the path's first segment. For example, "/Play/ServicePath" splits
        // into "", "Play" and "ServicePath", and index 1 gives "Play".
        mapOf(
            "/DevInfoManager/DevInfoForDetail" to DeviceDetailActivityTest.Detail::class.java, "/Play/ServicePath" to DeviceDetailActivityTest.Play::class.java,
            "/DeviceSetting/DeviceSettingService" to DeviceDetailActivityTest.Setting::class.java, "/CloudStorage/ServicePath" to DeviceDetailActivityTest.Files::class.java,
            "/Service/ServiceService" to DeviceDetailActivityTest.Services::class.java, "/Share/ShareService" to DeviceDetailActivityTest.Share::class.java,
            "/playback/ServicePath" to DeviceDetailActivityTest.Playback::class.java, "/Album/AlbumService" to DeviceDetailActivityTest.Album::class.java,
            "/MessageManager/ServicePath" to DeviceDetailActivityTest.Message::class.java, "/VisitorManage/ServicePath" to DeviceDetailActivityTest.Visitor::class.java,
            "/ARMode/ARModeService" to DeviceDetailActivityTest.AR::class.java, "/DeviceAdd/DeviceAddRouter" to DeviceDetailActivityTest.DeviceAdd::class.java,
            "/DeviceListManager/ServicePath" to DeviceListServiceImp::class.java,
        ).forEach { (path, type) ->
            ARouter.getInstance().addRouteGroup { atlas -> atlas[path] = RouteMeta.build(RouteType.PROVIDER, type, path, path.split('/')[1], null, -1, Int.MIN_VALUE) }
        }
        // `initServices()` is called only after every route is in place.
        RouterServices.initServices()

        // The extras pick device "cam1", channel 0, the home entrance and the playback tab as the
        // page to open on.
        val intent = Intent(app, DeviceDetailActivity::class.java)
            .putExtra("extra_device_id", "cam1").putExtra("extra_channel_id", 0)
            .putExtra("extra_play_entrance_type", PlayEntranceType.Home)
            .putExtra("extra_device_detail_index", DeviceDetailTab.PLAYBACK)
        // The property is set only while the activity is built and is cleared in `finally` even if
        // setup throws, so it does not carry into other tests.
        System.setProperty("robolectric.createActivityContexts", "true")
        val activity = try {
            Robolectric.buildActivity(DeviceDetailActivity::class.java, intent).setup().get()
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
        // Runs the work the setup posted, so the tab's fragment is attached before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        // `single()` fails the test if the playback fragment is missing or present more than once.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<DevicePlaybackFragment<*>>().single()

        // A camera without the corridor view: the cell's display margin is the page's.
        page.getActionViewModel()!!.sendEventFromTorbeTix(UiEvent.UpdateVideoDisplayRatio(0.5625f, 48))
        // The event is handled on the main looper, so it is idled before the margin is read.
        shadowOf(Looper.getMainLooper()).idle()

        // 48 is the margin carried by the event's second argument.
        assertEquals(48, page.displayConfig.getAdditionalMargin())
    }
}

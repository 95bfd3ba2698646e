package device.detail

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.constants.PlayEntranceType
import app.devicedetail.RouterServices
import app.nav.RouteFiles
import app.video.event.PlayMode
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import app.ui.highlight.BaseEventListAdapter
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicedetailexportmodule.fragment.BaseEventListFragment
import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import com.jaltatia.devicedetailimplmodule.detail.DeviceDetailActivity
import com.jaltatia.devicedetailimplmodule.playback.DevicePlaybackFragment
import com.jaltatia.devicedetailimplmodule.preview.DevicePreviewFragment
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.ipc.R
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tpfilelistplaybackexport.router.VisitorManageService
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpplayexport.PlaybackServiceManagerService
import com.jaltatia.tpplayexport.router.ARModeService
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tpplayimplement.ui.playback.PlaybackEventListV2Fragment
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.videoplayimplmodule.TorbeTixFragment
import com.jaltatia.videoplayimplmodule.TorbeTixView
import detailtab.DeviceDetailTab
import java.io.File
import java.lang.reflect.Proxy
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.cloud.StandInCloud
import stubs.device.DeviceLink

/**
 * The detail page as the device list opens it: the module's services set up, then its tabs for a camera with playback,
 * messages and services, the preview tab's video cell, and its playback tab's SD card list, whose row tapped plays in the
 * tab's cell (the state's camera, through the devices' stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DeviceDetailActivityTest {

    // The services whose modules are not built yet: answers of false, 0 or null.
    class Detail : DevInfoServiceForDetail by answer(DevInfoServiceForDetail::class.java, { m ->
        if (m == "getDeviceForDetailByUid") answer(DeviceForDetail::class.java) {
            when (it) {
                in setOf("isSupportCloudStorage", "isSupportLocalStorage", "isSupportPlayback", "isSupportMessagePush", "isOnline",
                    "isSupportPlaybackThumb", "isSupportPlaybackThumbPieces") -> true
                "getDevID" -> "00-0A-EB-00-00-01" // the state's camera (its MAC and cloud id)
                "getCloudDeviceID" -> CAMERA
                else -> null
            }
        } else null
    }) { override fun init(context: Context?) {} }
    class Play : PlayService by answer(PlayService::class.java) { override fun init(context: Context?) {} }
    class Setting : DeviceSettingService by answer(DeviceSettingService::class.java) { override fun init(context: Context?) {} }
    class Files : FileListService by answer(FileListService::class.java) { override fun init(context: Context?) {} }
    class Services : ServiceService by answer(ServiceService::class.java) { override fun init(context: Context?) {} }
    class Share : ShareService by answer(ShareService::class.java) { override fun init(context: Context?) {} }
    class Playback : PlaybackServiceManagerService by answer(PlaybackServiceManagerService::class.java) { override fun init(context: Context?) {} }
    class Album : AlbumService by answer(AlbumService::class.java) { override fun init(context: Context?) {} }
    class Message : MessageService by answer(MessageService::class.java) { override fun init(context: Context?) {} }
    class Visitor : VisitorManageService by answer(VisitorManageService::class.java) { override fun init(context: Context?) {} }
    class AR : ARModeService by answer(ARModeService::class.java) { override fun init(context: Context?) {} }
    class DeviceAdd : StartDeviceAddActivity by answer(StartDeviceAddActivity::class.java) { override fun init(context: Context?) {} }

    @Test
    fun theDeviceListOpensTheDetailPageWithItsFourTabs() {
        val activity = open(DeviceDetailTab.PREVIEW)

        val tabs = activity.findViewById<TabLayout>(res.LayoutIds.mainTabsTabLayout)
        assertEquals(4, tabs.tabCount)
    }

    /** The preview tab's video container holds the cell page, which plays the page's camera and reports to the tab's action view model. */
    @Test
    fun thePreviewTabHoldsTheVideoCell() {
        val activity = open(DeviceDetailTab.PREVIEW)
        val preview = activity.supportFragmentManager.fragments.filterIsInstance<DevicePreviewFragment>().single()

        val cell = preview.childFragmentManager.findFragmentById(R.id.videoContainer) as TorbeTixFragment
        val cellViewModel = TorbeTixFragment.fetchCellViewModel(cell)
        assertEquals(PlayMode.PREVIEW, cellViewModel.getPlayMode())
        assertEquals("cam1", cellViewModel.getCurrentDeviceId())
        assertSame(preview.getActionViewModel(), TorbeTixFragment.fetchPlayerController(cell))
        assertNotNull(findCell(preview.getVideoContainer()!!))
    }

    /**
     * Live view through the devices' stand-in: the cell of the state's camera reaches it and plays; the cell of the camera
     * the state marks offline fails as offline (finish reason 14) and shows the cell's offline text.
     */
    @Test
    fun theCellPlaysTheCameraThatAnswersAndShowsTheOfflineOneOffline() {
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        System.setProperty(DeviceLink.PROPERTY, cloud.start())
        try {
            val camera = cellViewModelOf(open(DeviceDetailTab.PREVIEW, "00-0A-EB-00-00-01"))
            waitFor { camera.isCellPlaying(camera.getCurrentCellIndex()) }

            val preview = open(DeviceDetailTab.PREVIEW, "00-0A-EB-00-00-05").supportFragmentManager.fragments
                .filterIsInstance<DevicePreviewFragment>().single()
            val offline = cellViewModelOf(preview.activity as DeviceDetailActivity)
            waitFor { offline.getPlayerStatus(offline.getCurrentCellIndex()).channelStatus == 5 }
            assertEquals(14, offline.getPlayerStatus(offline.getCurrentCellIndex()).channelFinishReason)
            val offlineText = preview.getString(R.string.deviceOffline)
            assertTrue(texts(preview.getVideoContainer()!!).any { it.startsWith(offlineText) })
        } finally {
            System.clearProperty(DeviceLink.PROPERTY)
            cloud.stop()
        }
    }

    private fun cellViewModelOf(activity: DeviceDetailActivity) = TorbeTixFragment.fetchCellViewModel(
        activity.supportFragmentManager.fragments.filterIsInstance<DevicePreviewFragment>().single()
            .childFragmentManager.findFragmentById(R.id.videoContainer) as TorbeTixFragment)

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun findCell(view: View): TorbeTixView? =
        view as? TorbeTixView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findCell(group.getChildAt(it)) } }

    @get:Rule val dir = TemporaryFolder()

    @Test
    @Config(qualifiers = "h2000dp") // the list lays out its first rows
    fun thePlaybackTabsCalendarMarksTheDayOfTheSdCardsRecordingsAndItsListHoldsThem() {
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        System.setProperty(DeviceLink.PROPERTY, cloud.start())
        try {
            // the state's camera in the device store, logged into: it reports playback thumbnails (the list's rows)
            TPDeviceInfoStorageContext.initHandle()
            TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
            TPDeviceInfoStorageContext.addDevByQrCode(CAMERA, "uuid-camera", "", "", 0)
            assertEquals(0, TPDeviceInfoStorageContext.connect(CAMERA, 0, 0))
            val activity = open(DeviceDetailTab.PLAYBACK, CAMERA)
            val list = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<PlaybackEventListV2Fragment<*>>().single()
            val rows = list.binding!!.eventListRv.adapter as BaseEventListAdapter
            waitFor { rows.groups.isNotEmpty() }
            val today = TPTimeUtils.ignoreTimeInADay(System.currentTimeMillis())
            assertEquals(listOf(7 * 3600_000L, 33310_000L, 49320_000L),
                list.viewModel.getCloudService().getAllEventList2(0).map { it.startTime - today.timeInMillis })
            // the rows: an hour's title, then its recordings (the half hour from 07:00 in ten-minute pieces)
            assertEquals(listOf("07:00", "09:00", "13:00"), rows.groups.map { it.date })
            assertEquals(listOf(3, 1, 1), rows.groups.map { it.itemInfos.size })
            assertEquals(8, rows.itemCount)

            // a row tapped: the tab's cell plays the camera's recording from the row's time. The list selects the
            // recording nearest to now (the state's are times of today: before 07:15 the first row), and a tap on the
            // selected row restarts nothing, so the second row is tapped before the first.
            val playback = activity.supportFragmentManager.fragments.filterIsInstance<DevicePlaybackFragment<*>>().single()
            val cell = TorbeTixFragment.fetchCellViewModel(playback.childFragmentManager.findFragmentById(R.id.videoContainer) as TorbeTixFragment)
            val (first, second) = listOf(1, 2).map { list.binding!!.eventListRv.findViewHolderForAdapterPosition(it)!!.itemView }
            second.performClick()
            first.performClick()
            waitFor { cell.isCellPlaying(cell.getCurrentCellIndex()) }
            assertEquals(today.timeInMillis + 7 * 3600_000L, cell.getPlaybackPlayParam()!!.playTime)

            list.binding!!.dateLayout.performClick()
            val marks = BaseEventListFragment.getDatePickerDialog(list)!!.dayDecorator
            fun mark(day: Calendar) = marks.msgGetMessageDateState(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            waitFor { mark(today) == 2 }
            assertEquals(1, mark((today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }))
        } finally {
            System.clearProperty(DeviceLink.PROPERTY)
            cloud.stop()
        }
    }

    /** The detail page of the camera as the device list opens it, on [tab]. */
    private fun open(tab: DeviceDetailTab, deviceId: String = "cam1"): DeviceDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        RouteFiles.init(app)
        val routes = mapOf(
            "/DevInfoManager/DevInfoForDetail" to Detail::class.java, "/Play/ServicePath" to Play::class.java,
            "/DeviceSetting/DeviceSettingService" to Setting::class.java, "/CloudStorage/ServicePath" to Files::class.java,
            "/Service/ServiceService" to Services::class.java, "/Share/ShareService" to Share::class.java,
            "/playback/ServicePath" to Playback::class.java, "/Album/AlbumService" to Album::class.java,
            "/MessageManager/ServicePath" to Message::class.java, "/VisitorManage/ServicePath" to Visitor::class.java,
            "/ARMode/ARModeService" to AR::class.java, "/DeviceAdd/DeviceAddRouter" to DeviceAdd::class.java,
            "/DeviceListManager/ServicePath" to DeviceListServiceImp::class.java, // built, its route group listed
        )
        routes.forEach { (path, type) ->
            // ARouter takes one group a call.
            ARouter.getInstance().addRouteGroup { atlas -> atlas[path] = RouteMeta.build(RouteType.PROVIDER, type, path, path.split('/')[1], null, -1, Int.MIN_VALUE) }
        }
        RouterServices.initServices() // what the module's init does at the start

        val intent = Intent(app, DeviceDetailActivity::class.java)
            .putExtra("extra_device_id", deviceId).putExtra("extra_channel_id", 0)
            .putExtra("extra_play_entrance_type", PlayEntranceType.Home).putExtra("extra_device_detail_index", tab)
        // Android gives an activity a context of its own on its display (the screen rotation is read from it);
        // Robolectric attaches the application's context unless asked for activity contexts.
        System.setProperty("robolectric.createActivityContexts", "true")
        return try {
            Robolectric.buildActivity(DeviceDetailActivity::class.java, intent).setup().get()
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }

    /** Runs the main looper until [done] holds (the device's answer came back), 10 s at most. */
    private fun waitFor(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    companion object {
        /** The camera of stubs/cloud/cloud.json (Front door camera). */
        const val CAMERA = "80A1C0FFEE000000000000000000000000000001"
    }
}

/** [type] answering [values]' answer, else false, 0, no ids or null by return type. */
private fun <T> answer(type: Class<T>, values: (String) -> Any? = { null }): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type)) { _, m, _ ->
        values(m.name) ?: when (m.returnType) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            IntArray::class.java -> IntArray(0)
            else -> null
        }
    }
)

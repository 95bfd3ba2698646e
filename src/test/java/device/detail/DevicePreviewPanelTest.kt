/*
 * Opens the real detail activity on its default tab for a device that reports motor support, and
 * checks the preview tab's panels. The `Detail` provider answers true for the five listed flags on
 * any `getDeviceForDetail…` device. `Play` and any other unanswered methods fall back to
 * `answerEmpty`'s defaults, so preset lists come back empty rather than null. One test sends the
 * preset option mode through the activity-scoped `DevicePreviewExportViewModel` and expects the
 * preset panel under its tag. The other expects a resumed operation card that holds the motor pad.
 * `openPreviewTab` does the shared route setup, build and lookup for both tests.
 */
package device.detail

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.constants.PlayEntranceType
import app.devicedetail.RouterServices
import app.devicepreview.DevicePreviewExportViewModel
import app.devicepreview.PreviewEvent
import app.nav.RouteFiles
import app.previewoption.PreviewOptionMode
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import com.jaltatia.devicedetailimplmodule.detail.DeviceDetailActivity
import com.jaltatia.devicedetailimplmodule.preview.DevicePreviewFragment
import com.jaltatia.devicedetailimplmodule.preview.card.DeviceDetailOperationFragment
import com.jaltatia.devicedetailimplmodule.preview.motor.DevicePreviewMotorFragment
import com.jaltatia.devicedetailimplmodule.preview.motor.DevicePreviewPresetFragment
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import java.lang.reflect.Proxy
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The detail page on its preview tab (a motor device): a panel's option mode, sent as the motor pad's preset button sends it, opens that panel; the operation card shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DevicePreviewPanelTest {

    // DeviceDetailActivityTest's answers, and the device for the panels' own look-up and empty preset lists.
    class Detail : DevInfoServiceForDetail by answerEmpty(DevInfoServiceForDetail::class.java, { m ->
        if (m.startsWith("getDeviceForDetail")) answerEmpty(DeviceForDetail::class.java) { if (it in setOf("isSupportCloudStorage", "isSupportPlayback", "isSupportMessagePush", "isOnline", "isDeviceSupportMotor")) true else null } else null
    }) { override fun init(context: Context?) {} }
    /**
     * Every `PlayService` method gets a default answer: false, 0, an empty list or null.
     */
    class Play : PlayService by answerEmpty(PlayService::class.java) { override fun init(context: Context?) {} }

    @Test
    fun thePresetModeOpensThePresetListOnThePreviewTab() {
        // The intent carries no detail index, so the page found is the preview tab that opens by
        // default.
        val page = openPreviewTab()

        // The provider is given the activity, so the event goes to the activity's instance rather
        // than a new one owned by the page.
        ViewModelProvider(page.requireActivity())[DevicePreviewExportViewModel::class.java]
            .sendEventToDevicePreview(PreviewEvent.ChangeOptionMode(PreviewOptionMode.PRESET))
        // The mode change is handled on the main looper and must run before the child fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // The panel is added to the page's child fragment manager under
        // `DevicePreviewPresetFragment.TAG`.
        assertTrue(page.childFragmentManager.findFragmentByTag(DevicePreviewPresetFragment.TAG) is DevicePreviewPresetFragment)
    }

    /** The preview tab shows the operation card, and the card holds a motor device's motor pad. */
    @Test
    fun theOperationCardHoldsTheMotorPadOnThePreviewTab() {
        // `single()` fails if the page holds no operation card or more than one.
        val card = openPreviewTab().childFragmentManager.fragments.filterIsInstance<DeviceDetailOperationFragment>().single()

        assertTrue(card.isResumed)
        // The motor pad appears because `Detail` answers `isDeviceSupportMotor` with true.
        assertTrue(card.childFragmentManager.fragments.any { it is DevicePreviewMotorFragment })
    }

    /**
     * Registers the providers, builds the activity with activity contexts switched on only during
     * the build, and returns its only `DevicePreviewFragment`.
     */
    private fun openPreviewTab(): DevicePreviewFragment {
        val app = RuntimeEnvironment.getApplication()
        RouteFiles.init(app)
        // `Detail` and `Play` come from this class and the other providers from
        // `DeviceDetailActivityTest`. Each route's group is the path's first segment, such as
        // "DeviceSetting" for "/DeviceSetting/DeviceSettingService".
        mapOf(
            "/DevInfoManager/DevInfoForDetail" to Detail::class.java, "/Play/ServicePath" to Play::class.java,
            "/DeviceSetting/DeviceSettingService" to DeviceDetailActivityTest.Setting::class.java, "/CloudStorage/ServicePath" to DeviceDetailActivityTest.Files::class.java,
            "/Service/ServiceService" to DeviceDetailActivityTest.Services::class.java, "/Share/ShareService" to DeviceDetailActivityTest.Share::class.java,
            "/playback/ServicePath" to DeviceDetailActivityTest.Playback::class.java, "/Album/AlbumService" to DeviceDetailActivityTest.Album::class.java,
            "/MessageManager/ServicePath" to DeviceDetailActivityTest.Message::class.java, "/VisitorManage/ServicePath" to DeviceDetailActivityTest.Visitor::class.java,
            "/ARMode/ARModeService" to DeviceDetailActivityTest.AR::class.java, "/DeviceAdd/DeviceAddRouter" to DeviceDetailActivityTest.DeviceAdd::class.java,
            "/DeviceListManager/ServicePath" to DeviceListServiceImp::class.java,
        ).forEach { (path, type) ->
            ARouter.getInstance().addRouteGroup { atlas -> atlas[path] = RouteMeta.build(RouteType.PROVIDER, type, path, path.split('/')[1], null, -1, Int.MIN_VALUE) }
        }
        // Called after all routes are added.
        RouterServices.initServices()

        val intent = Intent(app, DeviceDetailActivity::class.java)
            .putExtra("extra_device_id", "cam1").putExtra("extra_channel_id", 0)
            .putExtra("extra_play_entrance_type", PlayEntranceType.Home)
        // Cleared in `finally`, so a failed setup leaves no property behind for other tests.
        System.setProperty("robolectric.createActivityContexts", "true")
        val activity = try {
            Robolectric.buildActivity(DeviceDetailActivity::class.java, intent).setup().get()
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
        // Runs the posted setup work, so the tab fragments are attached before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<DevicePreviewFragment>().single()
    }
}

/** [type] answering [values]' answer, else false, 0, an empty list or null by return type. */
private fun <T> answerEmpty(type: Class<T>, values: (String) -> Any? = { null }): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type)) { _, m, _ ->
        values(m.name) ?: when (m.returnType) {
            // A proxy cannot return null for a primitive return type, so booleans, ints and longs
            // get false, 0 and 0L.
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            // This matches only methods declared to return `ArrayList` itself; they get an empty
            // list, which keeps preset lists empty instead of null.
            ArrayList::class.java -> ArrayList<Any>()
            else -> null
        }
    }
)

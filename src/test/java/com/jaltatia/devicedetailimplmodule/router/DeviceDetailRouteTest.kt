/*
 * Checks through Robolectric that the detail module's route service, reached by its ARouter path,
 * starts the right screen for the device it is given. A camera opens the detail page, and under a
 * clear-top start a device that is neither IPC nor NVR opens the preview. Each test loads the
 * routes and registers the nested Detail class as the provider at
 * /DevInfoManager/DevInfoForDetail, so the service's device lookups are answered by it. It then
 * navigates to the service and reads the started intent from the host activity's shadow. Detail's
 * devices answer isStrictIPCDevice from the file-level camera flag, which the second test turns
 * off and then restores.
 */
package com.jaltatia.devicedetailimplmodule.router

import android.app.Activity
import android.content.Context
import app.constants.PlayEntranceType
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.router.DevInfoServiceForDetail
import com.jaltatia.devicedetailexportmodule.router.DeviceDetailService
import com.jaltatia.devicedetailimplmodule.detail.DeviceDetailActivity
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tpplayimplement.ui.preview.PreviewActivity
import detailtab.DeviceDetailTab
import java.lang.reflect.Proxy
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The device list opens a camera's detail page through the detail module's service ("/DeviceDetail/ServicePath"). */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DeviceDetailRouteTest {

    // The device store (its module is not built): every device is a camera, unless a case makes it a doorbell.
    class Detail : DevInfoServiceForDetail by answer(DevInfoServiceForDetail::class.java, { m ->
        if (m == "getDeviceForDetail" || m == "getDeviceForDetailByUid") answer(DeviceForDetail::class.java) { m2 -> if (m2 == "isStrictIPCDevice") camera else null } else null
    }) { override fun init(context: Context?) {} }

    /**
     * The service returned for the path must be the module's implementation, and it must start
     * DeviceDetailActivity for result with the device, channel, group and tab as extras.
     */
    @Test
    fun theDetailServiceOpensTheDetailPageOfACamera() {
        // The service route comes from the module's root (ARouter$$Root$$devicedetailimplmodule) as the app registers it.
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // This provider entry is added after RouteFiles.init and is grouped under
        // "DevInfoManager", the first segment of its path, so the service's lookups under this
        // path reach Detail.
        val path = "/DevInfoManager/DevInfoForDetail"
        ARouter.getInstance().addRouteGroup { atlas -> atlas[path] = RouteMeta.build(RouteType.PROVIDER, Detail::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE) }
        // For a PROVIDER route, navigation() hands back the service object itself rather than
        // starting a screen, so the cast works.
        val service = ARouter.getInstance().build("/DeviceDetail/ServicePath").navigation() as DeviceDetailService
        assertTrue(service is DeviceDetailServiceImpl)

        // A plain Activity that has been set up acts as the caller, so its shadow records what the
        // service starts.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        service.startDeviceDetailActivity(activity, "cam1", 2, 0, "7", VideoConfigureBean(), PlayEntranceType.Home,
            DeviceDetailTab.PLAYBACK, false, false)

        // The detail page is started for result, so the record carries both the intent and the
        // request code.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DeviceDetailActivity::class.java.name, started.intent.component?.className)
        assertEquals(4301, started.requestCode)
        assertEquals("cam1", started.intent.getStringExtra("extra_device_id"))
        assertEquals(2, started.intent.getIntExtra("extra_channel_id", -1))
        assertEquals("7", started.intent.getStringExtra("extra_group_id"))
        // The tab travels as a Serializable extra, so the read-back enum constant is compared.
        assertEquals(DeviceDetailTab.PLAYBACK, started.intent.getSerializableExtra("extra_device_detail_index"))
    }

    /**
     * A device that is not a camera, started with clear-top, goes to PreviewActivity with
     * one-element arrays of its ID, channel and group.
     */
    @Test
    fun theClearTopDetailOfADoorbellOpensThePreviewOfThatDoorbell() {
        // The same route set-up as the first test, because the route table is not reset between
        // tests.
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val path = "/DevInfoManager/DevInfoForDetail"
        ARouter.getInstance().addRouteGroup { atlas -> atlas[path] = RouteMeta.build(RouteType.PROVIDER, Detail::class.java, path, "DevInfoManager", null, -1, Int.MIN_VALUE) }
        val service = ARouter.getInstance().build("/DeviceDetail/ServicePath").navigation() as DeviceDetailService

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        camera = false // neither IPC nor NVR: the preview opens instead of the detail page
        // The camera flag is a top-level var shared by every test in the JVM, so finally turns it
        // back on even if the call throws.
        try {
            service.startDeviceDetailActivityClearTop(activity, "bell1", 0, 0, "7", VideoConfigureBean(), PlayEntranceType.Home,
                DeviceDetailTab.PREVIEW, false, false, false)
        } finally {
            camera = true
        }

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PreviewActivity::class.java.name, started.intent.component?.className)
        // The preview takes arrays, one entry per device, so the single doorbell gives arrays of
        // length one.
        assertArrayEquals(arrayOf("bell1"), started.intent.getStringArrayExtra("extra_device_id"))
        assertArrayEquals(intArrayOf(0), started.intent.getIntArrayExtra("extra_channel_id"))
        assertArrayEquals(arrayOf("7"), started.intent.getStringArrayExtra("extra_group_id"))
    }
}

/** Whether [DeviceDetailRouteTest.Detail]'s devices are cameras. */
private var camera = true

/** [type] answering [values]' answer, else false, 0 or null by return type. */
private fun <T> answer(type: Class<T>, values: (String) -> Any? = { null }): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf<Class<*>>(type)) { _, m, _ ->
        values(m.name) ?: when (m.returnType) {
            // A proxy method returning null for a primitive type throws, so unanswered Boolean,
            // Int and Long calls get false, 0 and 0L. For example, with camera set to false,
            // values returns false (not null), and isStrictIPCDevice answers false.
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            else -> null
        }
    }
)

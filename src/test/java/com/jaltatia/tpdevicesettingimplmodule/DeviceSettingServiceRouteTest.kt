package com.jaltatia.tpdevicesettingimplmodule

import android.app.Activity
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$DeviceSetting`
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpdevicesettingimplmodule.ui.FlowCardInfoActivity
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The device setting service as the other modules reach it ("/DeviceSetting/DeviceSettingService", the TPDeviceSettingImplModule root's group): the flow card list's entry opens the card page of that camera's channel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DeviceSettingServiceRouteTest {

    @Test
    fun theSettingServiceRouteOpensTheFlowCardPageOfTheChannel() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // ARouter's routes outlive a test: put the module's own service route back over other tests' stand-ins
        // (under the group name of the path, which ARouter checks when a group is added)
        val own = HashMap<String, RouteMeta>().apply { `ARouter$$Group$$DeviceSetting`().loadInto(this) }
        val path = "/DeviceSetting/DeviceSettingService"
        val meta = own.getValue(path)
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas[path] = RouteMeta.build(meta.type, meta.destination, path, "DeviceSetting", null, -1, Int.MIN_VALUE)
        }
        val service = ARouter.getInstance().build(path).navigation() as DeviceSettingService
        assertTrue(service is DeviceSettingServiceImpl)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        service.startActivityStringInt(activity, "cloud-4g", 3)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FlowCardInfoActivity::class.java.name, started.component?.className)
        assertEquals("cloud-4g", started.getStringExtra("extra_device_id"))
        assertEquals(3, started.getIntExtra("extra_channel_id", -1))
    }
}

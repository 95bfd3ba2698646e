package com.jaltatia.tpdeviceaddimplmodule

import android.app.Activity
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$DeviceAdd`
import com.jaltatia.tpdeviceaddexportmodule.router.StartDeviceAddActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddEntranceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device-add module as the other modules reach it: its starter through the DeviceAdd route, opening the entrance screen. */
@RunWith(RobolectricTestRunner::class)
class DeviceAddRouteTest {

    @Test
    fun theDeviceAddRouteOpensTheEntranceScreenForADeviceType() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // ARouter's routes outlive a test: put the module's own routes back over other tests' stand-ins
        // (under the group name of the path, which ARouter checks when a group is added)
        val own = HashMap<String, RouteMeta>().apply { `ARouter$$Group$$DeviceAdd`().loadInto(this) }
        ARouter.getInstance().addRouteGroup { atlas ->
            own.forEach { (path, meta) ->
                atlas[path] = RouteMeta.build(meta.type, meta.destination, path, "DeviceAdd", null, -1, Int.MIN_VALUE)
            }
        }
        val starter = ARouter.getInstance().build("/DeviceAdd/DeviceAddRouter").navigation() as StartDeviceAddActivity
        assertTrue(starter is StartDeviceAddActivityImpl)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        starter.startDeviceAddWithMode(activity, 0, 3)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DeviceAddEntranceActivity::class.java.name, started.intent.component?.className)
        assertEquals(501, started.requestCode)
        assertEquals(3, started.intent.getIntExtra("extra_device_type", -1))
        assertEquals(0, started.intent.getIntExtra("extra_list_type", -1))
    }
}

package com.jaltatia.tprobotimplmodule.ui

import android.os.Looper
import android.view.View
import app.channel.DeviceForListWrapper
import app.nav.RouteFiles
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.devmanager.ui.devicelist.DeviceListAllFragment
import com.jaltatia.devmanager.ui.devicelist.DeviceListAllFragmentTest
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.ipc.R
import com.jaltatia.tprobotimplmodule.RobotModuleInit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.UnbuiltServices

/** The robot vacuum job: its row in the device list opens the robot's home with its map; the robot answers network error, so the map stays loading. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class RobotMapHomeActivityTest {

    @Test
    fun theRobotsRowOpensItsHomeWithItsMap() {
        // what the program's start runs first: the routes, the stand-ins of unbuilt module services, the robot module's init
        RouteFiles.init(RuntimeEnvironment.getApplication())
        UnbuiltServices.register()
        RobotModuleInit().onInitAhead(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(DeviceListAllFragmentTest.SignedInHost::class.java).setup().get()
        val list = DeviceListAllFragment()
        host.supportFragmentManager.beginTransaction().add(DeviceListAllFragmentTest.CONTAINER, list, "devicelist").commitNow()
        // a cloud robot vacuum of the list (list type 0): a camera type with the robot's sub type
        val bean = DeviceBean().apply { alias = "Robot vacuum"; cloudDeviceID = "robot-1" }
        DeviceBean::class.java.getDeclaredField("subType").apply { isAccessible = true }.setInt(bean, 13)
        val robot = DeviceForListWrapper(bean)
        list.onBeanClicked(robot)

        val started = shadowOf(host).nextStartedActivity
        assertEquals(RobotMapHomeActivity::class.java.name, started.component!!.className)
        assertEquals("robot-1", started.getStringExtra("extra_device_id"))
        val home = Robolectric.buildActivity(RobotMapHomeActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val map = home.supportFragmentManager.findFragmentByTag(RobotMapFragment.TAG) as RobotMapFragment
        assertTrue(map.isAdded)
        assertTrue(home.findViewById<View>(R.id.robot_map_container).let { it.visibility == View.VISIBLE && map.requireView().parent === it })
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.robot_map_home_loading_layout).visibility)
    }
}

package com.jaltatia.tprobotimplmodule.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.channel.DeviceForListWrapper
import app.nav.RouteFiles
import app.res.text.MapEvent
import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devmanager.ui.devicelist.DeviceListAllFragment
import com.jaltatia.devmanager.ui.devicelist.DeviceListAllFragmentTest
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.ipc.R
import com.jaltatia.media.RobotMapView
import com.jaltatia.tprobotimplmodule.RobotModuleInit
import com.jaltatia.tprobotimplmodule.ui.widget.RobotMapAreaView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import start.UnbuiltServices
import stubs.cloud.StandInCloud
import stubs.device.DeviceLink
import java.io.File
import java.time.Duration

/**
 * The robot vacuum job: its row in the device list opens the robot's home, which leaves loading with the robot's map (the
 * stand-in cloud's robot), and its area edit page draws the map it downloads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class RobotMapHomeActivityTest {
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun theRobotsRowOpensItsHomeWithItsMap() {
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        System.setProperty(DeviceLink.PROPERTY, cloud.start())
        try {
            // what the program's start runs first: the routes, the stand-ins of unbuilt module services, the robot module's init
            RouteFiles.init(RuntimeEnvironment.getApplication())
            UnbuiltServices.register()
            RobotModuleInit().onInitAhead(RuntimeEnvironment.getApplication())
            // the state's robot, online in the device store as the cloud list leaves it
            TPDeviceInfoStorageContext.initHandle()
            TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
            TPDeviceInfoStorageContext.addDevByQrCode(ROBOT, "uuid-robot", "", "", 0)
            TPDeviceInfoStorageContext.setOnlineStatus(ROBOT, -1, 1, 0)
            val host = Robolectric.buildActivity(DeviceListAllFragmentTest.SignedInHost::class.java).setup().get()
            val list = DeviceListAllFragment()
            host.supportFragmentManager.beginTransaction().add(DeviceListAllFragmentTest.CONTAINER, list, "devicelist").commitNow()
            // a cloud robot vacuum of the list (list type 0): a camera type with the robot's sub type
            val bean = DeviceBean().apply { alias = "Robot vacuum"; cloudDeviceID = ROBOT }
            DeviceBean::class.java.getDeclaredField("subType").apply { isAccessible = true }.setInt(bean, 13)
            list.onBeanClicked(DeviceForListWrapper(bean))

            val started = shadowOf(host).nextStartedActivity
            assertEquals(RobotMapHomeActivity::class.java.name, started.component!!.className)
            assertEquals(ROBOT, started.getStringExtra("extra_device_id"))
            val home = Robolectric.buildActivity(RobotMapHomeActivity::class.java, started).setup().get()
            val map = home.supportFragmentManager.findFragmentByTag(RobotMapFragment.TAG) as RobotMapFragment
            val stateLayout = home.findViewById<View>(R.id.robot_map_home_map_state_layout)!!
            val until = System.currentTimeMillis() + 20_000
            while (stateLayout.visibility != View.GONE && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }

            // the state layout (loading) is gone and the map shows: the robot's map drawn, its state and mode known
            assertEquals(View.GONE, stateLayout.visibility)
            assertEquals(MapEvent.READY, map.getRobotMapStatus())
            assertTrue(home.findViewById<View>(R.id.robot_map_container).let { map.requireView().parent === it })

            // the home's area edit page (its map, 1): the map it downloads is drawn once its map view has a size, the rooms' tags on it
            RobotMapEditSetAreaActivity.start(home, ROBOT, 1)
            val edit = Robolectric.buildActivity(RobotMapEditSetAreaActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            val editUntil = System.currentTimeMillis() + 20_000
            while (views<RobotMapAreaView>(edit.window.decorView).isEmpty() && System.currentTimeMillis() < editUntil) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            assertEquals(listOf("Living room", "Bedroom"), views<RobotMapAreaView>(edit.window.decorView).map { it.text.toString() })
            assertNotNull(views<RobotMapView>(edit.window.decorView).single { it.width > 0 }.getAreaCenterPoint(1))
        } finally {
            System.clearProperty(DeviceLink.PROPERTY)
            cloud.stop()
        }
    }

    private inline fun <reified T : View> views(view: View): List<T> = all(view).filterIsInstance<T>()

    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private companion object {
        /** The robot vacuum of stubs/cloud/cloud.json. */
        const val ROBOT = "80A1C0FFEE000000000000000000000000000004"
    }
}

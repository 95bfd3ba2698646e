/*
 * Robolectric tests of PluginListActivity, reached through its ARouter path. The first test checks
 * that the route extras are injected and that the two tabs toggle by swapping the list's adapter.
 * The other two tests run against a StandInCloud read from stubs/cloud/cloud.json. DeviceLink
 * finds that cloud's address through a system property. Each of those tests seeds the camera,
 * waits on PluginMarketViewModel's LiveData, installs the first not-installed plug-in, and checks
 * both the model's list and the cloud's state. Their finally blocks clear the property, delete the
 * camera and stop the cloud, so later tests start clean.
 */
package com.jaltatia.tppluginmarketimpl

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.nav.RouteFiles
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.uifoundation.dialog.LoadingDialog
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import plugin.market.ui.PluginActionEvent
import plugin.market.ui.PluginMarketViewModel
import stubs.cloud.StandInCloud
import stubs.device.DeviceLink

/**
 * The IPC settings page's plugin entry (/TPPluginMarket/PluginListActivity): the list opens on the installed tab, and a
 * tap on the other tab shows the not-installed list; a plug-in installed from there is installed on the camera.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class PluginListActivityTest {

    @Test
    fun theRouteOpensTheListAndATapSwitchesTheTab() {
        val app = RuntimeEnvironment.getApplication()
        // The route tables have to be loaded before build() can resolve the path.
        RouteFiles.init(app)
        ARouter.getInstance().build("/TPPluginMarket/PluginListActivity")
            .withString("setting_plugin_dev_id", "plugin-dev")
            .withInt("setting_plugin_list_type", 0)
            .navigation(app)
        // The navigation call does not run a real activity. The application shadow records the
        // intent, and the test builds the activity from it.
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(PluginListActivity::class.java.name, started.component?.className)

        val activity = Robolectric.buildActivity(PluginListActivity::class.java, started).setup().get()
        assertEquals("plugin-dev", activity.devId)   // the route's extras are injected
        // Idling runs the work posted during setup, so tab selection and the adapter are settled
        // before they are read.
        ShadowLooper.idleMainLooper()
        val binding = activity.binding
        // Going by the assertions, the first view is the installed tab and the second is the
        // not-installed tab.
        val installedTab = binding.abnormalDeviceHintOfChannelListAddDeviceMsg
        val notInstalledTab = binding.abnormalDeviceHintOfChannelListRechargeCloudMsg
        assertTrue(installedTab.isSelected)
        // The adapter is kept so assertNotSame can show that the tab switch installs a different
        // adapter instance.
        val installedAdapter: RecyclerView.Adapter<*>? = binding.rvCustomChannelList.adapter

        notInstalledTab.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(notInstalledTab.isSelected)
        assertFalse(installedTab.isSelected)
        assertNotSame(installedAdapter, binding.rvCustomChannelList.adapter)
    }

    @Test
    fun aPluginInstalledFromTheListIsInstalledOnTheCameraAndListedAsInstalled() {
        // The path is relative to the test's working directory.
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        // start() returns the value that DeviceLink then reads from this property. The property
        // has to be set before any cloud call is made.
        System.setProperty(DeviceLink.PROPERTY, cloud.start())
        val camera = "80A1C0FFEE000000000000000000000000000001"   // the state's camera, in the account's home
        try {
            TPDeviceInfoStorageContext.initHandle()
            // Only the cloud id is given. uuid, user and password are empty and the port is 0.
            TPDeviceInfoStorageContext.addDevByQrCode(camera, "", "", "", 0)
            val app = RuntimeEnvironment.getApplication()
            RouteFiles.init(app)
            ARouter.getInstance().build("/TPPluginMarket/PluginListActivity")
                .withString("setting_plugin_dev_id", camera).withInt("setting_plugin_list_type", 0).navigation(app)
            val activity = Robolectric.buildActivity(PluginListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            // With the activity as owner, ViewModelProvider returns the instance already stored
            // for that owner and class, if one exists.
            val model = ViewModelProvider(activity)[PluginMarketViewModel::class.java]
            // Up to 100 rounds. Each round advances the main looper 100 ms and then sleeps 50 ms
            // of real time, so background cloud calls can finish. A timeout returns silently and
            // shows up as the next assertion failing.
            fun await(done: () -> Boolean) {
                for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); if (done()) return; Thread.sleep(50) }
            }
            // A non-null not-installed list marks the end of the load, and the installed list is
            // read right after it.
            await { model.getNotInstalledPlugins().value != null }
            assertEquals(listOf("Motion zones", "Time lapse"), model.getInstalledPlugins().value!!.map { it.name })
            assertEquals(listOf("Pet watch", "Visitor count"), model.getNotInstalledPlugins().value!!.map { it.name })

            activity.binding.abnormalDeviceHintOfChannelListRechargeCloudMsg.performClick()   // the not-installed tab
            // Two rows, matching the two not-installed plug-ins.
            await { activity.binding.rvCustomChannelList.childCount == 2 }
            // Going by the order asserted above, row 0 is "Pet watch".
            activity.binding.rvCustomChannelList.getChildAt(0).findViewById<View>(R.id.install_btn).performClick()
            // Three means the two plug-ins already installed plus the new one.
            await { model.getInstalledPlugins().value!!.size == 3 }

            assertEquals(listOf("Motion zones", "Time lapse", "Pet watch"), model.getInstalledPlugins().value!!.map { it.name })
            val plugins = cloud.state.getAsJsonArray("devices")[0].asJsonObject.getAsJsonObject("device").getAsJsonArray("plugins")
            // This reads the cloud's own record, so the check covers what the install sent out and
            // not only the app's list.
            assertEquals("0", plugins.single { it.asJsonObject.get("name").asString == "Pet watch" }.asJsonObject.get("status").asString)
        } finally {
            System.clearProperty(DeviceLink.PROPERTY)
            TPDeviceInfoStorageContext.deleteDev(camera, -1)   // the nameless camera would stand for the cloud's in later tests
            cloud.stop()
        }
    }

    @Test
    fun anInstallThatOutlastsABriefPauseStillListsThePluginAndClearsTheOverlay() {
        val cloud = StandInCloud(File("stubs/cloud/cloud.json").readText())
        System.setProperty(DeviceLink.PROPERTY, cloud.start())
        val camera = "80A1C0FFEE000000000000000000000000000001"
        try {
            TPDeviceInfoStorageContext.initHandle()
            TPDeviceInfoStorageContext.addDevByQrCode(camera, "", "", "", 0)
            val app = RuntimeEnvironment.getApplication()
            RouteFiles.init(app)
            ARouter.getInstance().build("/TPPluginMarket/PluginListActivity")
                .withString("setting_plugin_dev_id", camera).withInt("setting_plugin_list_type", 0).navigation(app)
            val controller = Robolectric.buildActivity(PluginListActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            val activity = controller.get()
            val model = ViewModelProvider(activity)[PluginMarketViewModel::class.java]
            fun await(done: () -> Boolean) {
                for (i in 0 until 100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); if (done()) return; Thread.sleep(50) }
            }
            await { model.getNotInstalledPlugins().value != null }
            activity.binding.abnormalDeviceHintOfChannelListRechargeCloudMsg.performClick()   // the not-installed tab
            await { activity.binding.rvCustomChannelList.childCount == 2 }
            activity.binding.rvCustomChannelList.getChildAt(0).findViewById<View>(R.id.install_btn).performClick()
            // At this point the install has succeeded but the list refresh has not yet run.
            await { model.getActionResult().value?.first == PluginActionEvent.HANDLE_ACTION_STEP_TWO_SUC }   // "installed", the refresh due
            // The loading overlay is still up while the refresh is pending.
            assertTrue(activity.supportFragmentManager.fragments.filterIsInstance<LoadingDialog>().any { it.isShowing })
            controller.pause().resume()   // the user looks away for a moment
            // The refresh has to survive pause and resume and still bring the list to three.
            await { model.getInstalledPlugins().value!!.size == 3 }

            assertEquals(listOf("Motion zones", "Time lapse", "Pet watch"), model.getInstalledPlugins().value!!.map { it.name })
            // The idle drains any queued main-thread work, so a posted dismissal runs before the
            // overlay check.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.supportFragmentManager.fragments.filterIsInstance<LoadingDialog>().none { it.isShowing })
        } finally {
            System.clearProperty(DeviceLink.PROPERTY)
            TPDeviceInfoStorageContext.deleteDev(camera, -1)
            cloud.stop()
        }
    }
}

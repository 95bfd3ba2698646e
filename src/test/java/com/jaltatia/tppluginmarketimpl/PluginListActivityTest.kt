package com.jaltatia.tppluginmarketimpl

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.nav.RouteFiles
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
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

/** The IPC settings page's plugin entry (/TPPluginMarket/PluginListActivity): the list opens on the installed tab, and a tap on the other tab shows the not-installed list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class PluginListActivityTest {

    @Test
    fun theRouteOpensTheListAndATapSwitchesTheTab() {
        val app = RuntimeEnvironment.getApplication()
        RouteFiles.init(app)
        ARouter.getInstance().build("/TPPluginMarket/PluginListActivity")
            .withString("setting_plugin_dev_id", "plugin-dev")
            .withInt("setting_plugin_list_type", 0)
            .navigation(app)
        val started: Intent = shadowOf(app).nextStartedActivity
        assertEquals(PluginListActivity::class.java.name, started.component?.className)

        val activity = Robolectric.buildActivity(PluginListActivity::class.java, started).setup().get()
        assertEquals("plugin-dev", activity.devId)   // the route's extras are injected
        ShadowLooper.idleMainLooper()
        val binding = activity.binding
        val installedTab = binding.abnormalDeviceHintOfChannelListAddDeviceMsg
        val notInstalledTab = binding.abnormalDeviceHintOfChannelListRechargeCloudMsg
        assertTrue(installedTab.isSelected)
        val installedAdapter: RecyclerView.Adapter<*>? = binding.rvCustomChannelList.adapter

        notInstalledTab.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(notInstalledTab.isSelected)
        assertFalse(installedTab.isSelected)
        assertNotSame(installedAdapter, binding.rvCustomChannelList.adapter)
    }
}

package com.jaltatia.filelistplaybackimpl

import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpfilelistplaybackexport.router.FileListService
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The file list service ("/CloudStorage/ServicePath", in the CloudStorage group that the registered
 * TPPrideTorImpl root names) keeps the security bulletin switch the device setting reads for a channel,
 * and the playback page asks it back for that channel only.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class CloudStorageServiceRouteTest {

    @Test
    fun theBulletinSwitchOfAChannelIsKeptThroughTheRoute() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // A provider that an earlier test of this sandbox put at the path goes, so the group the root names is read.
        warehouseRoutes().remove("/CloudStorage/ServicePath")
        val service = ARouter.getInstance().build("/CloudStorage/ServicePath").navigation() as FileListService
        assertTrue(service is CloudStorageServiceImp)

        service.setCloudStorageEnabled("cam-bulletin", 1, true)

        assertTrue(service.isChannelSupported("cam-bulletin", 1))
        assertFalse(service.isChannelSupported("cam-bulletin", 2))
    }

    @Suppress("UNCHECKED_CAST")
    private fun warehouseRoutes() = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
        .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
}

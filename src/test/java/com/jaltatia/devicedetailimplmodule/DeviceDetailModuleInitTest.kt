package com.jaltatia.devicedetailimplmodule

import account2.AccountObservable
import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import app.nav.RouteFiles
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The start's module init (task_init_module) runs the detail module's onInitAhead: it resolves the
 * modules' services through their routes and registers the detail pages' account listener, so a
 * sign-out drops the channel the pages kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DeviceDetailModuleInitTest {

    @Test
    fun theInitResolvesTheServicesAndASignOutDropsTheKeptChannel() {
        val app = RuntimeEnvironment.getApplication()
        RouteFiles.init(app)

        assertTrue(DeviceDetailModuleInit().onInitAhead(app))
        assertNotNull(RouterServices.fileListService)
        assertNotNull(RouterServices.visitorManageService)

        PlaybackManager2.initChannel(4711, "cam-account", 1, 0)
        assertEquals("cam-account", PlaybackManager2.getDeviceId())
        AccountObservable.notifyAccountChanged(false, "", "")  // what CloudLoginContext.logout reports
        assertEquals("", PlaybackManager2.getDeviceId())
    }
}

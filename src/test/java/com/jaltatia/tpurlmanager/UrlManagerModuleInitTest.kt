package com.jaltatia.tpurlmanager

import com.jaltatia.tplibcomm.app.BaseModuleInit
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class UrlManagerModuleInitTest {
    @Test
    fun theEarlyInitPointsTheCloudAtThisBrandsServer() {
        val app = RuntimeEnvironment.getApplication()
        // the module before it in the start's list brings the router up (the account service is reached through it)
        BaseModuleInit().onInitAhead(app)

        assertTrue(UrlManagerModuleInit().onInitAhead(app))

        // the build's brand is tplink: its cloud base URL
        assertEquals("https://service-a.example", TPUrlManager.cloudUrl)
    }
}

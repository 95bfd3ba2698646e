package com.jaltatia.tpplayimplement

import com.jaltatia.tplibcomm.app.BaseModuleInit
import com.jaltatia.tplibcomm.bean.ServiceUrlInfo
import com.jaltatia.tplibcomm.player.IPCMediaPlayerNative
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.jaltatia.tpurlmanager.TPUrlManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The start's module init (task_init_module) runs the play module's onInitAhead after the base module's. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class IPCPlayModuleInitTest {

    @Test
    fun serviceUrlsSavedAfterTheInitReachThePlayerWithTheAccountsToken() {
        val app = RuntimeEnvironment.getApplication()
        BaseModuleInit().onInitAhead(app)
        assertTrue(IPCPlayModuleInit().onInitAhead(app))

        // what UrlManagerModuleInit's callback does with the cloud's requestUrl answer at a sign-in
        val urls = ServiceUrlInfo("stun.example", null, null, "relay.example", null, null, null, null, null,
            null, null, null, null, null, null, null, null)
        TPUrlManager.saveServiceUrlInfo(urls)

        assertSame(urls, IPCMediaPlayerNative.serverUrls)
        assertEquals("", IPCMediaPlayerNative.serverToken)  // no account signed in
    }
}

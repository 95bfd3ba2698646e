package com.jaltatia.tpplayimplement.ui.armode

import app.nav.RouteFiles
import app.tag.NortaTroManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$ARMode`
import com.jaltatia.tpplayexport.router.ARModeService
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The device preview turns AR mode on through the service that the ARMode group routes at
 * "/ARMode/ARModeService": with no panorama loaded for its channels there is nothing to request,
 * and the answer is success at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class ARModeServiceRouteTest {

    @Test
    fun enablingWithNoPanoramaAnswersSuccessAndNoTagSupport() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$ARMode`())
        val service = ARouter.getInstance().build("/ARMode/ARModeService").navigation() as ARModeService
        NortaTroManager.getInstance().reset()

        var answer = -1
        service.enableARMode(CoroutineScope(Dispatchers.Unconfined), "dev-1", intArrayOf(1, 2), 0, 2) { answer = it }

        assertEquals(0, answer)
        assertFalse(service.isTagSupported(1))
        assertNull(service.getTagState(1))
    }
}

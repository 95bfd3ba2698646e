/*
 * Resolves the message module's provider through ARouter after RouteFiles.init has been given the
 * application. It then asks the provider to open the message center from a bare Activity and
 * checks which activity Robolectric recorded as started.
 */
package com.jaltatia.tpmsgimplmodule

import android.app.Activity
import app.nav.RouteFiles
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpmsgexport.core.MessageService
import com.jaltatia.tpmsgimplmodule.ui.MessageServiceListActivity
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The message module's provider ("/MessageManager/ServicePath", registered by the
 * TPMessageImplModule root) opens the service message list when the message center is asked for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MessageManagerRouteTest {

    @Test
    fun theMessageCenterOpensTheServiceMessageListThroughTheRoute() {
        // Given the application before any ARouter lookup below.
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val service = ARouter.getInstance().build("/MessageManager/ServicePath").navigation() as MessageService
        assertTrue(service is MessageServiceImp)

        // A plain Activity is enough as the caller, because only the intent it records through
        // shadowOf is read.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        service.openMessageCenter(activity)

        assertEquals(
            MessageServiceListActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component?.className
        )
    }
}

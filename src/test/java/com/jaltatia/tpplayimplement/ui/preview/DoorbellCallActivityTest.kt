/*
 * Opens DoorbellCallActivity for a device stored in a temporary database, with a left_time of 0 so
 * the ring time is already spent. It asserts that the answer button is disabled, then advances the
 * main looper by one second and expects the activity to finish with result code 1702. The store
 * and route setup run before the activity is built.
 */
package com.jaltatia.tpplayimplement.ui.preview

import android.content.Intent
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForPlayImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tpplayimplement.ui.videocall.VideoCallActivityTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A doorbell's call pushed after its ring time ran out: the call screen opens for the doorbell, offers no answer, and closes after a second. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VideoCallActivityTest.CallInBackgroundApp::class)
class DoorbellCallActivityTest {
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun callWhoseRingTimeRanOutClosesUnanswered() {
        val app = RuntimeEnvironment.getApplication()
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        TPDeviceInfoStorageContext.addDevByQrCode("cloud-1", "uuid-1", "admin", "pw", 443)
        // Loads the routes first; the provider route added next serves device-info lookups at the
        // path the play screens use.
        RouteFiles.init(app)
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DevInfoManager/DevInfoForPlay"] = RouteMeta.build(RouteType.PROVIDER,
                DeviceInfoServiceForPlayImpl::class.java, "/DevInfoManager/DevInfoForPlay", "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        val intent = Intent(app, DoorbellCallActivity::class.java)
            .putExtra("extra_device_id", arrayOf("cloud-1")).putExtra("extra_channel_id", intArrayOf(-1))
            .putExtra("extra_group_id", arrayOf("0")).putExtra("extra_list_type", 0)
            .putExtra("extra_video_config", VideoConfigureBean()).putExtra("left_time", 0L)

        val call = Robolectric.buildActivity(DoorbellCallActivity::class.java, intent).setup().get()

        assertFalse(call.answerButton.isEnabled)
        // Advances queued main-looper work by one second of clock time; the close must happen
        // within that window.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(call.isFinishing)
        assertEquals(1702, shadowOf(call).resultCode)
    }
}

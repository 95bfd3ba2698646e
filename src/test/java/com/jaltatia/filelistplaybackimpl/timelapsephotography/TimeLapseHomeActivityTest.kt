/*
 * Drives the time-lapse home screen end to end under Robolectric. A device record is written to a
 * temporary database and provider routes are registered with ARouter so that the screen's service
 * lookups resolve. A bare activity then launches the home screen through its static starter. The
 * intent Robolectric captured from that launch is built into the real home activity, its icon
 * image is clicked, and the next captured intent is checked for the intro class and the same
 * device id, channel and list type.
 */
package com.jaltatia.filelistplaybackimpl.timelapsephotography

import android.app.Activity
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForCloudStorageImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpaccountimplmodule.AccountServiceImp
import com.jaltatia.tpalbumimplmodule.core.AlbumServiceImpl
import com.jaltatia.tpplayimplement.ui.videocall.VideoCallActivityTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The time-lapse home, opened as the cloud storage service opens it: its add button opens the intro page of the same device channel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VideoCallActivityTest.CallInBackgroundApp::class)
class TimeLapseHomeActivityTest {
    /**
     * Holds the device database file; JUnit deletes the folder after the test, so each run begins
     * with an empty one.
     */
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun addButtonOpensTheIntroOfTheSameChannel() {
        val app = RuntimeEnvironment.getApplication()
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        // The device id 'cloud-1' stored here is the one passed to start and expected back in the
        // intro extras.
        TPDeviceInfoStorageContext.addDevByQrCode("cloud-1", "uuid-1", "admin", "pw", 443)
        RouteFiles.init(app)
        val routes = mapOf(
            "/DeviceSetting/DeviceSettingService" to TimeLapseMissionOperationActivityTest.Setting::class.java,
            "/DevInfoManager/DevInfoForCloudStorage" to DeviceInfoServiceForCloudStorageImpl::class.java,
            "/Album/AlbumService" to AlbumServiceImpl::class.java,
            "/Account/AccountService" to AccountServiceImp::class.java,
        )
        // Each route's group is its path's first segment: '/Album/AlbumService' splits into '',
        // 'Album' and 'AlbumService', so index 1 gives 'Album'.
        routes.forEach { (path, type) ->
            ARouter.getInstance().addRouteGroup { atlas -> atlas[path] = RouteMeta.build(RouteType.PROVIDER, type, path, path.split('/')[1], null, -1, Int.MIN_VALUE) }
        }
        val previewScreen = Robolectric.buildActivity(Activity::class.java).setup().get()

        TimeLapseHomeActivity.start(previewScreen, "cloud-1", 2, 0)

        val started = shadowOf(previewScreen).nextStartedActivity
        // Building from the captured intent hands the starter's extras to the home screen.
        val home = Robolectric.buildActivity(TimeLapseHomeActivity::class.java, started).setup().get()
        assertFalse(home.isFinishing)

        home.binding.iconImage.performClick()

        val intro = shadowOf(home).nextStartedActivity
        assertEquals(TimeLapseHomeActivity::class.java.`package`!!.name + ".TimeLapsePhotoIntroActivity", intro.component!!.className)
        assertEquals("cloud-1", intro.getStringExtra("extra_device_id"))
        assertEquals(2, intro.getIntExtra("extra_channel_id", -1))
        // The -1 defaults make a missing extra fail these checks instead of reading as 0.
        assertEquals(0, intro.getIntExtra("extra_list_type", -1))
    }
}

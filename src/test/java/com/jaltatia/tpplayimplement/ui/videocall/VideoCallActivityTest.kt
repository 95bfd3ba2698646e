/*
 * One Robolectric test of VideoCallActivity for an incoming camera call. It seeds a device
 * database in a temporary folder with one camera (cloud "cloud-1", uuid "uuid-1", alias "Front
 * door") and grants camera and microphone. It also registers by hand the provider route that the
 * screen resolves through ARouter. It then opens the screen by the camera's uuid. The steps must
 * come in this order: handle, database, device, alias, routes, and only then the activity.
 */
package com.jaltatia.tpplayimplement.ui.videocall

import android.Manifest
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.nav.RouteFiles
import app.res.StringRes
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForPlayImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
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

/** A camera's incoming video call: the call screen opens for the camera in the local device store, offers answer and reject, and ends unanswered after 60 s. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VideoCallActivityTest.CallInBackgroundApp::class)
class VideoCallActivityTest {
    /** the call arrives while the app is not on screen (a visible app sends the screen through its recovery) */
    class CallInBackgroundApp : CallTestApp() {
        /**
         * This gives the same false answer as CallTestApp, stated here so the test still holds if
         * the base default changes.
         */
        override fun isActivityVisible(activity: AppCompatActivity) = false
    }

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the database never
     * carries over between runs.
     */
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun incomingCallOffersAnswerAndRejectAndEndsUnansweredAfterSixtySeconds() {
        val app = RuntimeEnvironment.getApplication()
        // Permissions are granted before the activity is built, so its checks at creation find
        // both.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // initHandle has to come before setupLocalDb and before any device is added.
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        // The QR-code add uses port 443. "uuid-1" is the uuid that the intent below looks up.
        TPDeviceInfoStorageContext.addDevByQrCode("cloud-1", "uuid-1", "admin", "pw", 443)
        TPDeviceInfoStorageContext.setAlias("cloud-1", null, -1, 0, "Front door")
        RouteFiles.init(app)
        // The route is registered by hand: the path maps to a PROVIDER RouteMeta for
        // DeviceInfoServiceForPlayImpl, so a lookup of "/DevInfoManager/DevInfoForPlay" yields
        // that class.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DevInfoManager/DevInfoForPlay"] = RouteMeta.build(RouteType.PROVIDER,
                DeviceInfoServiceForPlayImpl::class.java, "/DevInfoManager/DevInfoForPlay", "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        // extra_device_uuid matches the seeded camera, and list type 0 is passed as an int extra.
        val intent = Intent(app, VideoCallActivity::class.java)
            .putExtra("extra_device_uuid", "uuid-1").putExtra("extra_list_type", 0)

        val call = Robolectric.buildActivity(VideoCallActivity::class.java, intent).setup().get()

        // On a ringing call, the second and third slots carry the answer and reject labels.
        assertEquals(app.getString(StringRes.videoCallAnswer), call.binding.secondText.text.toString())
        assertEquals(app.getString(StringRes.videoCallReject), call.binding.thirdText.text.toString())
        // 59 s and then 1 s bracket the 60 s unanswered timeout.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS)
        assertFalse(call.isFinishing)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(call.isFinishing)
    }
}

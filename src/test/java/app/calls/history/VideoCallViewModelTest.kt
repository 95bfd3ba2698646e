/*
 * Builds a store holding one device in a temporary file and registers the play service's route by
 * hand. The view model then looks up the camera by its UUID. The store and the route are set up
 * before initPlayer, which the test relies on to find the camera.
 */
package app.calls.history

import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForPlayImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A camera's video call: the call finds the camera in the local device store through the play service and opens its player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class VideoCallViewModelTest {
    /**
     * A fresh folder is made for each test, so the device database starts empty.
     */
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun callFindsTheCallingCameraByUuidInTheLocalStoreAndOpensItsPlayer() {
        val app = RuntimeEnvironment.getApplication()
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        // The camera is stored with cloud id cloud-1 and UUID uuid-1, while the view model is
        // given only the UUID.
        TPDeviceInfoStorageContext.addDevByQrCode("cloud-1", "uuid-1", "admin", "pw", 443)
        TPDeviceInfoStorageContext.setAlias("cloud-1", null, -1, 0, "Front door")
        RouteFiles.init(app)
        // Registers the provider under the path the play service is looked up by, after RouteFiles
        // has been initialised.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DevInfoManager/DevInfoForPlay"] = RouteMeta.build(RouteType.PROVIDER,
                DeviceInfoServiceForPlayImpl::class.java, "/DevInfoManager/DevInfoForPlay", "DevInfoManager", null, -1, Int.MIN_VALUE)
        }

        val call = VideoCallViewModel().apply { setDeviceId("uuid-1"); setChannel(0) }
        call.initPlayer(app)

        // The !! fails the test if no device was found.
        val camera = call.getDeviceInfo()!!
        assertEquals("cloud-1", camera.cloudDeviceID)
        assertEquals("Front door", camera.deviceAlias)
    }
}

/*
 * Opens the mission-operation screen through its starter with two missions placed in
 * TimeLapseMissionHolder, then checks the list size and that both action buttons are off. Setup
 * follows the home-screen test: a temporary database holding one device, then ARouter provider
 * routes, here with Setting, whose members all go to a dynamic proxy. The starter is expected to
 * launch for a result, so the captured start carries a request code, and its intent is built into
 * the real activity. clearMissions empties the holder after the test so these missions do not
 * carry over.
 */
package com.jaltatia.filelistplaybackimpl.timelapsephotography

import android.app.Activity
import android.content.Context
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForCloudStorageImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpaccountimplmodule.AccountServiceImp
import com.jaltatia.tpalbumimplmodule.core.AlbumServiceImpl
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import com.jaltatia.tpplayimplement.ui.videocall.VideoCallActivityTest
import java.lang.reflect.Proxy
import org.junit.After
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
import timelapse.TimeLapseMissionHolder

/** The time-lapse missions' operation screen: opened through its starter for a device's channel, it lists the missions the time-lapse screens hold, none selected yet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VideoCallActivityTest.CallInBackgroundApp::class)
class TimeLapseMissionOperationActivityTest {
    /** The setting service, whose module is not built yet: the screen's wake-up view model only looks it up. */
    class Setting : DeviceSettingService by unanswered() {
        /**
         * ARouter calls init with a context when it first creates a provider; here that call does
         * nothing.
         */
        override fun init(context: Context?) {}
    }

    /**
     * Holds the device database; JUnit removes it after the test.
     */
    @get:Rule val dir = TemporaryFolder()

    @After
    fun clearMissions() {
        // A new empty list replaces the two test missions, so later tests start with none held.
        TimeLapseMissionHolder.missions = ArrayList()
    }

    @Test
    fun listsTheHeldMissionsWithNoneSelected() {
        val app = RuntimeEnvironment.getApplication()
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        // 'cloud-1' is the device id handed to the starter below.
        TPDeviceInfoStorageContext.addDevByQrCode("cloud-1", "uuid-1", "admin", "pw", 443)
        RouteFiles.init(app)
        val routes = mapOf(
            "/DeviceSetting/DeviceSettingService" to Setting::class.java,
            "/DevInfoManager/DevInfoForCloudStorage" to DeviceInfoServiceForCloudStorageImpl::class.java,
            "/Album/AlbumService" to AlbumServiceImpl::class.java,
            "/Account/AccountService" to AccountServiceImp::class.java,
        )
        // Each path's first segment becomes its group, for example 'DeviceSetting' for the setting
        // route.
        routes.forEach { (path, type) ->
            // ARouter takes one group a call.
            ARouter.getInstance().addRouteGroup { atlas -> atlas[path] = RouteMeta.build(RouteType.PROVIDER, type, path, path.split('/')[1], null, -1, Int.MIN_VALUE) }
        }
        // The starter is given no missions, so the two listed items can only come from this
        // holder, which is filled before the activity is built.
        TimeLapseMissionHolder.missions = arrayListOf(
            TimeLapseMission(missionID = "m1", videoStartTime = 1_700_000_000, videoEndTime = 1_700_000_120),
            TimeLapseMission(missionID = "m2", videoStartTime = 1_700_086_400, videoEndTime = 1_700_086_460),
        )
        val albumScreen = Robolectric.buildActivity(Activity::class.java).setup().get()

        TimeLapseMissionOperationActivity.start(albumScreen, "cloud-1", 0, 0)

        // nextStartedActivityForResult only sees launches made for a result, so this also checks
        // that the starter uses one; 3203 is the request code it must pass.
        val started = shadowOf(albumScreen).nextStartedActivityForResult
        assertEquals(3203, started.requestCode)
        val screen = Robolectric.buildActivity(TimeLapseMissionOperationActivity::class.java, started.intent).setup().get()
        assertFalse(screen.isFinishing)
        // Two items, one for each held mission.
        assertEquals(2, screen.binding.itemList.adapter!!.itemCount)
        // nothing selected: the download and delete buttons are off
        assertFalse(screen.binding.badgeImage.isEnabled)
        assertFalse(screen.binding.iconImage.isEnabled)
    }
}

/** Answers every setting call with nothing: the screen's job calls none of them. */
private fun unanswered(): DeviceSettingService = Proxy.newProxyInstance(
    DeviceSettingService::class.java.classLoader, arrayOf<Class<*>>(DeviceSettingService::class.java)
) { _, _, _ -> null } as DeviceSettingService

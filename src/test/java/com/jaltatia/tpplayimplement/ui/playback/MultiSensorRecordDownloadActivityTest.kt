/*
 * Builds a device store in a temporary database and registers the routes, plus a provider route
 * for the device info used by playback. It then launches the record download screen from a plain
 * activity and rebuilds it from the recorded intent. It checks request code 2801, that the screen
 * stays open, that its day start is the day's midnight in seconds, and that download is disabled
 * when no recording exists.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.app.Activity
import app.constants.PlayEntranceType
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.DeviceInfoServiceForPlayImpl
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tpplayimplement.ui.videocall.VideoCallActivityTest
import com.jaltatia.util.TPTimeUtils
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

/** The playback's download: the record download screen opens for the playback's channels and day, and offers no download where the day has no recording. */
@RunWith(RobolectricTestRunner::class)
@Config(application = VideoCallActivityTest.CallInBackgroundApp::class)
class MultiSensorRecordDownloadActivityTest {
    /**
     * A fresh folder per test, so each run gets an empty devices.db.
     */
    @get:Rule val dir = TemporaryFolder()

    @Test
    fun opensForThePlaybacksChannelsAndDayAndOffersNoDownloadWithoutRecordings() {
        val app = RuntimeEnvironment.getApplication()
        TPDeviceInfoStorageContext.initHandle()
        TPDeviceInfoStorageContext.setupLocalDb(dir.root.absolutePath + "/devices.db")
        TPDeviceInfoStorageContext.addDevByQrCode("cloud-1", "uuid-1", "admin", "pw", 443)
        RouteFiles.init(app)
        // Registered by hand after RouteFiles.init, so DeviceInfoServiceForPlayImpl can be
        // resolved at this path as a PROVIDER route.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/DevInfoManager/DevInfoForPlay"] = RouteMeta.build(RouteType.PROVIDER,
                DeviceInfoServiceForPlayImpl::class.java, "/DevInfoManager/DevInfoForPlay", "DevInfoManager", null, -1, Int.MIN_VALUE)
        }
        // Today's midnight in the zone TPTimeUtils uses, in milliseconds. The launch passes one
        // hour later (day + 3,600,000), and the screen must round that back to day / 1000 seconds.
        val day = TPTimeUtils.getCalendarInGMTByTimeZone().apply { TPTimeUtils.setStartTimeInDay(this) }.timeInMillis
        val playback = Robolectric.buildActivity(Activity::class.java).setup().get()

        MultiSensorRecordDownloadActivity.launch(playback, arrayOf("uuid-1"), intArrayOf(0), arrayOf(""), 0, day + 3_600_000,
            VideoConfigureBean(), null, true, false, false, false, false, false, PlayEntranceType.Home)

        val started = shadowOf(playback).nextStartedActivityForResult
        assertEquals(2801, started.requestCode)
        val screen = Robolectric.buildActivity(MultiSensorRecordDownloadActivity::class.java, started.intent).setup().get()
        assertFalse(screen.isFinishing)
        assertEquals(day / 1000, screen.dayStartTime)
        assertFalse(screen.binding.downloadIcon.isEnabled)
    }
}

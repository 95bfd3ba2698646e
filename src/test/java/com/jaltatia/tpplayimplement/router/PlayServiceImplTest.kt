/*
 * Finds the play service through ARouter once RouteFiles.init has registered the routes, and asks
 * it to start playback for one device channel. It then inspects the launch Robolectric recorded on
 * the host activity. The assertions pin the target activity, request code 2801 and the device,
 * channel and time extras.
 */
package com.jaltatia.tpplayimplement.router

import android.app.Activity
import app.constants.PlayEntranceType
import app.nav.RouteFiles
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpplayexport.router.PlayService
import com.jaltatia.tplibcomm.bean.VideoConfigureBean
import com.jaltatia.tpplayimplement.ui.playback.PlaybackActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The play service, as the app finds it at "/Play/ServicePath" through the play module's registered
 * route root, opens a device channel's playback (the device detail's playback entry) at the time asked for.
 */
@RunWith(RobolectricTestRunner::class)
class PlayServiceImplTest {
    /**
     * A real, set-up plain Activity is needed so the service can call startActivityForResult on it
     * and the shadow can capture the launch.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun playbackOpensThePlaybackScreenOnTheChannelAndTime() {
        // Routes must be registered before the lookup below, or navigation finds no service for
        // the path.
        RouteFiles.init(RuntimeEnvironment.getApplication())
        val service = ARouter.getInstance().build("/Play/ServicePath").navigation() as PlayService
        service.startPlaybackWithSize(
            activity, arrayOf("dev-1"), intArrayOf(2), arrayOf("group-1"), 1_700_000_000_000L, 1, false,
            VideoConfigureBean(), VideoConfigureBean(), false, false, PlayEntranceType.Home
        )

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PlaybackActivity::class.java.name, started.intent.component?.className)
        assertEquals(2801, started.requestCode)
        assertArrayEquals(arrayOf("dev-1"), started.intent.getStringArrayExtra("extra_device_id"))
        assertArrayEquals(intArrayOf(2), started.intent.getIntArrayExtra("extra_channel_id"))
        assertEquals(1_700_000_000_000L, started.intent.getLongExtra("extra_playback_time", 0L))
    }
}

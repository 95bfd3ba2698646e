package com.jaltatia.videoplayexportmodule

import android.content.res.Resources
import app.video.event.PlayMode
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoPIPModeManagerTest {

    @After
    fun stop() = VideoPIPModeManager.stopPip()

    /**
     * The system refuses picture-in-picture params whose aspect ratio lies outside its configured bounds (1/2.39 to
     * 2.39), so the window of a panoramic camera, clamped to the edge, must still lie within them.
     */
    @Test
    fun aPanoramicCamerasPictureInPictureWindowHasARatioTheSystemAccepts() {
        VideoPIPModeManager.startPip("cam1", 0, PlayMode.PREVIEW, 3f)
        val ratio = VideoPIPModeManager.createPipParams().aspectRatio!!

        val system = Resources.getSystem()
        fun bound(name: String) = system.getFloat(system.getIdentifier(name, "dimen", "android"))
        val min = bound("config_pictureInPictureMinAspectRatio")
        val max = bound("config_pictureInPictureMaxAspectRatio")
        assertTrue("aspect ratio $ratio outside $min..$max", ratio.toFloat() in min..max)
    }
}

/*
 * Robolectric tests of ScreenIPCVideoCallActivity in its ringing state for device "dev-1", channel
 * 0, where no call state ever arrives. While ringing, the answer button and the incoming hint show
 * and the microphone stays hidden. The screen finishes once 30 s of main-looper time have passed.
 * Hanging up finishes it at once. ringing() builds each screen through setup().
 */
package com.jaltatia.tpplayimplement.ui.videocall

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A screen device's ring, as the call screen opens for it from the device's push. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class ScreenIpcVideoCallTest {
    private fun ringing(): ScreenIPCVideoCallActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ScreenIPCVideoCallActivity::class.java)
            .putExtra("extra_device_id", "dev-1")
            .putExtra("extra_channel_id", 0)
        return Robolectric.buildActivity(ScreenIPCVideoCallActivity::class.java, intent).setup().get()
    }

    @Test
    fun ringOffersAnswerAndEndsWhenNoCallStateArrivesBeforeItsTimeout() {
        val activity = ringing()
        assertEquals(View.VISIBLE, activity.binding.answerButton.visibility)
        assertEquals(View.VISIBLE, activity.binding.incomingCallHintView.visibility)
        assertEquals(View.GONE, activity.binding.microphoneButton.visibility)

        // 29 s and then 1 more second bracket the timeout: the screen is still open at 29 s and
        // finishing at 30 s.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS)
        assertFalse(activity.isFinishing)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun hangingUpARingWithoutACallRecordClosesTheScreen() {
        val activity = ringing()
        // No call record exists, so the hang-up only closes the screen.
        activity.binding.hangUpButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
